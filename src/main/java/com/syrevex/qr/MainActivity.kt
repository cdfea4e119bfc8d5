/*
 * Sets up the home screen in initView, which records a first-launch time, logs a page-view event,
 * links the bottom navigation bar to the navigation host and handles the scan button. The button
 * checks the camera permission, asks for it when missing, and then either opens TestScanActivity
 * directly or goes through AdManager.showFaceAd. Which way it goes depends on the "createreport"
 * flag that ConfigManager.initSp stores.
 */
package com.syrevex.qr

import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.base.BaseActivity
import com.syrevex.qr.base.NoViewModel
import com.syrevex.qr.databinding.ActivityMainBinding
import com.syrevex.qr.qrcode.TestScanActivity

class MainActivity:BaseActivity<NoViewModel, ActivityMainBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        // The time is written only while the stored value is still the 0 default, so it keeps the
        // first launch time across later launches.
        if(SPStaticUtils.getLong("registTime", 0L)==0L)
        {
            SPStaticUtils.put("registTime", System.currentTimeMillis())
        }
        LogUtils.d(System.currentTimeMillis())
        FirebaseAnalytics.getInstance(this).logEvent("shouye_page_show",null)

        mBinding.apply {
            val navView: BottomNavigationView = mBinding.navView
            val navController =
                findNavController( R.id.nav_host_fragment_activity_main1)

            // A null tint list shows the icons in their own colours instead of a single tint.
            navView.itemIconTintList = null
            // Only the home and me destinations set the title; any other destination leaves the
            // previous text in place.
            navController.addOnDestinationChangedListener{
                    controller: NavController, destination: NavDestination, arguments: Bundle? ->
                when (destination.id){
                    R.id.navigation_home -> title.setText("QR Scaner secure")
                    R.id.navigation_me -> title.setText("")
                }
            }

            qr.setOnClickListener {
                FirebaseAnalytics.getInstance(this@MainActivity).logEvent("QR_anniu_click", null)
                if (PermissionUtils.isGranted("CAMERA"))
                {
                    // The flag defaults to false, so with no config stored the scanner opens
                    // directly.
                    if(SPStaticUtils.getBoolean("createreport", false)){
                            try {
                                // If showFaceAd throws, the stack trace is printed and the scanner
                                // doesn't open on this tap.
                                AdManager.showFaceAd("scan-finish", this@MainActivity, TestScanActivity::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                    }else
                    {
                        startActivity(Intent(this@MainActivity, TestScanActivity::class.java))
                    }
                }else
                {
                    // The callback acts only when every requested permission is granted; a denial
                    // does nothing, and the user must tap again.
                    PermissionUtils.permission("CAMERA")
                        .callback { isAllGranted: Boolean, granted: MutableList<String>, deniedForever: MutableList<String>, denied: MutableList<String> ->
                            if (isAllGranted) {
                                if(SPStaticUtils.getBoolean("createreport", false)){
                                    try {
                                        AdManager.showFaceAd("scan-finish", this@MainActivity, TestScanActivity::class.java)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }else
                                {
                                    startActivity(Intent(this@MainActivity, TestScanActivity::class.java))
                                }
                            }
                        }.request()
                }
            }


            navView.setupWithNavController(navController)

            // With this empty listener set, tapping the current tab again does nothing instead of
            // navigating to it again.
            navView.setOnNavigationItemReselectedListener {  }
        }
    }

    /**
     * Doesn't call super, so the back button does nothing on this screen.
     */
    override fun onBackPressed() {

    }

    override fun initData() {
    }
}

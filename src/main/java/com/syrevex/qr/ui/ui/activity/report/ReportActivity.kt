/*
 * Shows a scan result as success or failure, chosen by the "state" extra. It also logs an
 * analytics event and offers a rating dialog on the first visit only. A native ad is placed into
 * adContainer. Back may show a full-screen ad when the "returnad" preference is set, then finishes
 * the screen.
 */
package com.syrevex.qr.ui.ui.activity.report

import android.os.Bundle
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.syrevex.qr.R
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.base.BaseActivity
import com.syrevex.qr.base.NoViewModel
import com.syrevex.qr.databinding.ActivityReportBinding
import com.syrevex.qr.util.DialogUtil

class ReportActivity : BaseActivity<NoViewModel,ActivityReportBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.transparentStatusBar(this)
        FirebaseAnalytics.getInstance(this).logEvent("vpnreport_page_show", null)
        // A missing extra defaults to true, so the success images and text are shown.
        val state = intent.getBooleanExtra("state",true)
        if (state){
            mBinding.stateBig.setImageResource(R.drawable.ic_pic_connect)
            mBinding.stateSmall.setImageResource(R.drawable.ic_success)
            mBinding.stateText.text = "Scan is encrypted"

        }else{
            mBinding.stateBig.setImageResource(R.drawable.ic_pic_fail)
            mBinding.stateSmall.setImageResource(R.drawable.ic_report_fail)
            mBinding.stateText.text = "Scan unencrypted"
        }
        // Stored across launches, so the dialog is offered at most once.
        val israting = SPStaticUtils.getBoolean("israting", false)

        if (!israting){
            DialogUtil.getRatingDialog(this)?.show()

            // Set even when getRatingDialog returns null, so a dialog that could not be built is
            // never retried.
            SPStaticUtils.put("israting",true)
        }

        mBinding.back.setOnClickListener {
            onBackPressed()
        }
        // Any exception from loading the ad is ignored, so the screen still works without it.
        try {
            AdManager.showNav(this,"scan-report",mBinding.adContainer)
        }catch (e: Exception){

        }
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        // Defaults to false, so no ad is attempted unless the flag was stored as true.
        if (SPStaticUtils.getBoolean("returnad",false)){
            try {
                AdManager.showFaceAd("scan-finish",this,ReportActivity::class.java,Bundle(),false)
            }catch (e: Exception){

            }
        }
        // Runs whether or not the ad call threw, so back always closes this screen.
        finish()
    }
}

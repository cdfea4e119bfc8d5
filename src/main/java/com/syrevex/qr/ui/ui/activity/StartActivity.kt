package com.syrevex.qr.ui.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SPStaticUtils
import com.syrevex.qr.MainActivity
import com.syrevex.qr.R
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.ui.ui.activity.detail.PrivacyDetail
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Launcher. A first run (no "ifFirst" saved yet) goes to the agreement; later runs wait up to
 * "openTime" seconds for the start interstitial, then showFaceAd opens the main screen and
 * finishes this one.
 */
class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ImageView(this).apply { setImageResource(R.drawable.ic_logo) })
        if (SPStaticUtils.getBoolean("ifFirst", true)) {
            startActivity(Intent(this, PrivacyDetail::class.java))
            finish()
            return
        }
        AdManager.load()
        lifecycleScope.launch {
            withTimeoutOrNull(SPStaticUtils.getInt("openTime", 3) * 1000L) {
                while (!AdManager.isHaveAd()) delay(100)
            }
            AdManager.showFaceAd("start", this@StartActivity, MainActivity::class.java)
        }
    }
}

/*
 * Shows a consent screen: it logs an analytics event, builds a sentence whose middle word
 * "Privacy" is a clickable link, and starts with the consent box checked. Tapping the link opens
 * PrivacyActivity. Pressing the button with the box checked stores "ifFirst" as false and starts
 * StartActivity. With the box unchecked the press does nothing.
 */
package com.syrevex.qr.ui.ui.activity.detail

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.SPStaticUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.syrevex.qr.base.BaseActivity
import com.syrevex.qr.base.NoViewModel
import com.syrevex.qr.databinding.ActivityDetailBinding
import com.syrevex.qr.ui.ui.activity.StartActivity
import com.syrevex.qr.ui.ui.activity.privacy.PrivacyActivity
import com.zrq.spanbuilder.SpanBuilder

class PrivacyDetail : BaseActivity<NoViewModel, ActivityDetailBinding>() {
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        FirebaseAnalytics.getInstance(this).logEvent("yingsi_page_show", null)
        val builder = SpannableStringBuilder()
            .append(SpanBuilder("I already know ",16, Color.BLACK))
            .append(SpanBuilder("Privacy",16, Color.parseColor("#A6A1FE"))
                .setClick(mBinding.privacy,object : ClickableSpan(){
                    // Passes the title "Privacy Policy"; PrivacyActivity loads privacy.html for
                    // any title other than "Terms Of User".
                    override fun onClick(widget: View) {
                        val intent = Intent(this@PrivacyDetail, PrivacyActivity::class.java)
                        intent.putExtra("title","Privacy Policy")
                        startActivity(intent)
                    }
                }))
            .append(SpanBuilder(" agreement",16,Color.BLACK))
        // setClick was given mBinding.privacy, the same view that receives the finished text here.
        mBinding.privacy.text = builder

        // Pre-checked, so one button press is enough to accept.
        mBinding.checkBox.isChecked = true
        mBinding.button.setOnClickListener {
            if (mBinding.checkBox.isChecked){
                SPStaticUtils.put("ifFirst",false)
                val intent = Intent(this, StartActivity::class.java)
                startActivity(intent)
            }
        }
    }


}

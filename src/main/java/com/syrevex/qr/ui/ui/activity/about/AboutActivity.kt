/*
 * Shows the app's about screen: initView wires the back button to onBackPressed, and initData
 * fills textView8 with a "Current Version:" label plus the version name from AppUtils.
 */
package com.syrevex.qr.ui.ui.activity.about

import android.os.Bundle
import com.blankj.utilcode.util.AppUtils
import com.syrevex.qr.base.BaseActivity
import com.syrevex.qr.base.NoViewModel
import com.syrevex.qr.databinding.AboutActivityBinding

class AboutActivity : BaseActivity<NoViewModel,AboutActivityBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        mBinding.back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        mBinding.textView8.text = "Current Version:" + AppUtils.getAppVersionName()
    }

}

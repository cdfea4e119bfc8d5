/*
 * Shows a titled HTML document read from assets. The "title" extra is displayed and selects the
 * file: service.html only for exactly "Terms Of User", and privacy.html for any other value,
 * including a missing title.
 */
package com.syrevex.qr.ui.ui.activity.privacy

import android.os.Bundle
import android.text.Html
import com.blankj.utilcode.util.ResourceUtils
import com.syrevex.qr.base.BaseActivity
import com.syrevex.qr.base.NoViewModel
import com.syrevex.qr.databinding.ActivityPrivacyBinding

class PrivacyActivity : BaseActivity<NoViewModel,ActivityPrivacyBinding>() {
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // A missing extra gives null, which leaves the title empty.
        val title = intent.getStringExtra("title")
        mBinding.title.text = title
        if (title != "Terms Of User"){
            mBinding.content.text = Html.fromHtml(ResourceUtils.readAssets2String("privacy.html"))
        }else{
            mBinding.content.text = Html.fromHtml(ResourceUtils.readAssets2String("service.html"))
        }

    }
}

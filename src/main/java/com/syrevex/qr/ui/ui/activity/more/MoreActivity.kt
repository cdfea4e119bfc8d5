/*
 * Hosts the list of code types the user can create. It hands itself to MoreViewModel as activity
 * so that item clicks can launch screens, then fills the lists through initItem.
 */
package com.syrevex.qr.ui.ui.activity.more

import android.os.Bundle
import com.blankj.utilcode.util.BarUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.syrevex.qr.App
import com.syrevex.qr.R
import com.syrevex.qr.base.BaseActivity
import com.syrevex.qr.databinding.ActivityMoreBinding

class MoreActivity : BaseActivity<MoreViewModel,ActivityMoreBinding>(){
    override fun layoutId() = R.layout.activity_more

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.transparentStatusBar(this)
        mBinding.viewModel = viewModel
        // Must be set before any item is tapped; with activity null, clicks start nothing.
        viewModel.activity = this
        viewModel.initItem()
        mBinding.back.setOnClickListener {
            onBackPressed()
        }
        // The event is logged only when App.appContext is non-null.
        App.appContext?.let {
            FirebaseAnalytics.getInstance(it).logEvent("more_anniu_click", null)
        }
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }
}

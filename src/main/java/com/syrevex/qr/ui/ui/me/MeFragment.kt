/*
 * Shows the MeViewModel menu list, binding the view model to the layout, filling its rows and
 * passing the host activity for navigation.
 */
package com.syrevex.qr.ui.ui.me

import android.os.Bundle
import com.syrevex.qr.R
import com.syrevex.qr.base.BaseFragment
import com.syrevex.qr.databinding.FragmentMeBinding

class MeFragment : BaseFragment<MeViewModel, FragmentMeBinding>() {


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mBinding.viewModel = viewModel
        viewModel.init()
        viewModel.activity = requireActivity()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_me;
    }
}

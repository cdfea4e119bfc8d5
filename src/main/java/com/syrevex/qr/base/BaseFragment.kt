/*
 * Gives each fragment a view model and a data binding, both set up in onCreateView before
 * onViewCreated calls initView. The view model class is the subclass's first type argument, and
 * the instance comes from ViewModelFactory. The binding is inflated from layoutId() and tied to
 * the view's lifecycle. lifecycleActivity is set in onAttach and cleared in onDetach.
 */
package com.syrevex.qr.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * The layout named by layoutId() is bound through data binding. lifecycleActivity is the activity
 * while the fragment is attached, null otherwise.
 */
abstract class BaseFragment<VM : ViewModel, VB : ViewDataBinding?> : Fragment() {

    lateinit var viewModel: VM
    /**
     * Stays null until onCreateView has run; mBinding only casts this field, so it has a useful
     * value from that point on.
     */
    private var binding: VB? = null

    @Suppress("UNCHECKED_CAST")
    val mBinding: VB
        get() = binding as VB

    var lifecycleActivity: Activity? = null

    abstract fun layoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // By the time onAttach runs the host activity is known, so requireActivity has an activity
        // to return here.
        lifecycleActivity = requireActivity()
    }

    override fun onDetach() {
        super.onDetach()
        lifecycleActivity = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The same rule as in BaseActivity holds: the subclass must extend BaseFragment directly,
        // and only types[0] is read.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        viewModel = ViewModelProvider(this, ViewModelFactory.getInstance()).get(types[0] as Class<VM>)
        // With attachToRoot false, the fragment manager adds the returned root to the container
        // itself.
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId(), container, false)
        // This uses viewLifecycleOwner, not the fragment, so observers bound in the layout stop
        // when the view is destroyed, even if the fragment lives on.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        binding = dataBinding as VB
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }
}

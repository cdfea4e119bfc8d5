/*
 * Builds an activity's view model and view binding from the two type arguments of the concrete
 * subclass, then calls initView and after it initData. The view model comes from
 * ViewModelFactory's shared instance. When layoutId() is non-zero the binding comes from
 * DataBindingUtil. Otherwise the binding comes from VB's static inflate method, called by
 * reflection.
 */
package com.syrevex.qr.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A layout named by layoutId() is bound through data binding; otherwise the binding class's
 * inflate(LayoutInflater) makes the view.
 */
abstract class BaseActivity<VM : ViewModel, VB : ViewBinding> : AppCompatActivity() {

    lateinit var viewModel: VM
    lateinit var mBinding: VB

    open fun layoutId(): Int = 0

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This reads the direct superclass, so a subclass must extend BaseActivity directly with
        // concrete types: types[0] is VM and types[1] is VB.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        viewModel = ViewModelProvider(this, ViewModelFactory.getInstance()).get(types[0] as Class<VM>)
        if (layoutId() != 0) {
            // DataBindingUtil gives null for layouts that the mapper does not list, and the next
            // line would then throw. So layoutId() must name a tagged data-binding layout.
            val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, layoutId())
            binding.lifecycleOwner = this
            mBinding = binding as VB
        } else {
            // Calls VB's static inflate(LayoutInflater) with a null receiver; if VB has no such
            // method, getMethod throws NoSuchMethodException.
            mBinding = (types[1] as Class<*>).getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, layoutInflater) as VB
            setContentView(mBinding.root)
        }
        initView(savedInstanceState)
        initData()
    }
}

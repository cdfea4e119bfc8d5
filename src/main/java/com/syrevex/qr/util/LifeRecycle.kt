/*
 * Extension functions that hand a Job, a Deferred or a CoroutineScope to a new LifeRecycleControl
 * built for the given Lifecycle.
 */
package com.syrevex.qr.util

import androidx.lifecycle.Lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

/**
 * 关联生命周期销毁
 */
fun Job.lifeRecycle(lifecycle: Lifecycle):Job{
    // Each call makes its own LifeRecycleControl; returning the receiver lets the call chain.
    LifeRecycleControl(lifecycle).bind(this)
    return this
}

/**
 * 关联生命周期销毁
 */
fun <T> Deferred<T>.lifeRecycle(lifecycle: Lifecycle):Deferred<T>{
    LifeRecycleControl(lifecycle).bind(this)
    return this
}

/**
 * 关联生命周期销毁
 */
fun CoroutineScope.lifeRecycle(lifecycle: Lifecycle){
    LifeRecycleControl(lifecycle).bind(this)
}

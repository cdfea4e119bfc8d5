/*
 * Ties one coroutine Job to a Lifecycle: bind registers this observer, and ON_DESTROY unregisters
 * it and cancels the job. Each bind replaces the stored job.
 */
package com.syrevex.qr.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Cancels what is bound to it when the lifecycle is destroyed (at once if it already is).
 */
class LifeRecycleControl(private val lifecycle: Lifecycle) : LifecycleEventObserver {

    private var job: Job? = null

    fun bind(job: Job) {
        this.job = job
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            job.cancel()
        } else {
            lifecycle.addObserver(this)
        }
    }

    fun bind(scope: CoroutineScope) {
        // A scope whose context has no Job, such as GlobalScope, binds nothing.
        scope.coroutineContext[Job]?.let { bind(it) }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            lifecycle.removeObserver(this)
            job?.cancel()
        }
    }
}

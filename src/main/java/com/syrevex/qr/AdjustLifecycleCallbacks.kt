/*
 * Logs each activity lifecycle step under the "activitylife" tag and forwards resume and pause to
 * the Adjust SDK. It takes effect once registered with an Application, holds no state, and each
 * callback acts only on the activity it is given.
 */
package com.syrevex.qr

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.blankj.utilcode.util.LogUtils

class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LogUtils.d("activitylife", activity.localClassName + "   oncreate")
    }

    override fun onActivityStarted(activity: Activity) {
        LogUtils.d("activitylife", activity.localClassName + "   start")
    }

    override fun onActivityResumed(activity: Activity) {
        LogUtils.d("activitylife", activity.localClassName + "   onresumed")
        // Runs on every activity resume, so switching screens gives a pause for the old activity
        // and a resume for the new one.
        Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        LogUtils.d("activitylife", activity.localClassName + "   paused")
        Adjust.onPause()
    }

    override fun onActivityStopped(activity: Activity) {
        LogUtils.d("activitylife", activity.localClassName + "   stop")
    }

    /**
     * Left empty, so saving state is neither logged nor reported.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.d("activitylife", activity.localClassName + "   ondestroy")
    }
}

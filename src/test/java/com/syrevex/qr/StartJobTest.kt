/*
 * Follows StartActivity from a cold start. On the first run it goes through the PrivacyDetail
 * agreement, whose button stores ifFirst as false, and reaches MainActivity after the start
 * screen's delay. A later run skips the agreement. coldStart resets App.isback and all prefs,
 * because both live for the whole process. The last test checks that lifeRecycle cancels a Job, a
 * CoroutineScope and a Deferred when the screen's lifecycle is destroyed.
 */
package com.syrevex.qr

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.syrevex.qr.ui.ui.activity.StartActivity
import com.syrevex.qr.ui.ui.activity.detail.PrivacyDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.syrevex.qr.util.lifeRecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.CompletableDeferred

@RunWith(RobolectricTestRunner::class)
class StartJobTest {

    /** A cold start: no return from the background or saved pref is left from an earlier test. */
    @Before
    fun coldStart() {
        App.isback = false
        SPStaticUtils.clear()
    }

    @Test
    fun firstStartGoesThroughTheAgreementToTheMainScreen() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val agreement = start.next()
        assertEquals(PrivacyDetail::class.java.name, agreement.component!!.className)

        val detail = Robolectric.buildActivity(PrivacyDetail::class.java, agreement).setup().get()
        detail.findViewById<Button>(R.id.button).performClick()
        // The default true comes back only when the key is absent, so false shows the agreement
        // stored it.
        assertFalse(SPStaticUtils.getBoolean("ifFirst", true))

        val again = Robolectric.buildActivity(StartActivity::class.java, detail.next()).setup()
        // Four virtual seconds cover the start screen's delayed move to the main screen; with
        // less, next() would find nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val main = again.get().next()
        assertEquals(MainActivity::class.java.name, main.component!!.className)

        val mainActivity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("QR Scaner secure", mainActivity.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun laterStartSkipsTheAgreement() {
        SPStaticUtils.put("ifFirst", false)
        val start = Robolectric.buildActivity(StartActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(MainActivity::class.java.name, start.get().next().component!!.className)
        assertTrue(start.get().isFinishing)
    }

    @Test
    fun lifeRecycleCancelsAtDestroy() {
        val screen = Robolectric.buildActivity(PrivacyDetail::class.java).setup()
        val job = Job().lifeRecycle(screen.get().lifecycle)
        val scope = CoroutineScope(Job())
        scope.lifeRecycle(screen.get().lifecycle)
        val deferred = CompletableDeferred<Int>().lifeRecycle(screen.get().lifecycle)
        // Nothing is cancelled before destroy, so the cancellation checked below comes from it.
        assertFalse(job.isCancelled)
        screen.destroy()
        // destroy() moves the lifecycle to DESTROYED, which must cancel all three.
        assertTrue(job.isCancelled && deferred.isCancelled && scope.coroutineContext[Job]!!.isCancelled)
    }
}

/*
 * Drives the VPN switch on MainActivity against App.vpn and the static state of VpnUtils and
 * VpnListener. A tap connects to VpnUtils.fastVpsNode and a second tap disconnects. Each outcome
 * starts ReportActivity with a boolean state extra, and connectInfoList records each port tried.
 * App start-up, earlier tests' screens and the connection work share process-wide statics and run
 * partly off the main thread. So reset clears listeners, pending intents and prefs before each
 * test, and waitUntil polls in real time while stepping the main looper. Further tests cover
 * server ping order, the location block, the report's rating and ad, size and time limits, and the
 * guide mask.
 */
package com.syrevex.qr

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPStaticUtils
import com.securescanerqr.openvpn.OpenVpn
import com.securescanerqr.vpncore.VpnListener
import com.securescanerqr.vpncore.bean.ConnectTask
import com.securescanerqr.vpncore.bean.Connection
import com.syrevex.ConfigManager
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.bean.net.Connectcf
import com.syrevex.qr.bean.net.Connectfun
import com.syrevex.qr.bean.net.GroupBean
import com.syrevex.qr.bean.net.Vpsserver
import com.syrevex.qr.ui.ui.activity.report.ReportActivity
import com.syrevex.qr.vpn.VpnUtils
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VpnSwitchJobTest {

    // One main-looper task at a time, so a passing state (CONNECTING) is seen before the next.
    private fun waitUntil(ms: Long = 10000, cond: () -> Boolean): Boolean {
        // The deadline is wall-clock time, because the connection work runs on real threads that
        // the virtual clock does not drive.
        val end = System.currentTimeMillis() + ms
        val looper = shadowOf(Looper.getMainLooper())
        while (!cond()) {
            if (System.currentTimeMillis() > end) return false
            // When the looper is idle, sleeping gives background threads time to post work.
            // Otherwise exactly one task runs before cond is checked again.
            if (looper.isIdle) Thread.sleep(20) else looper.runOneTask()
        }
        return true
    }

    private fun home(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Returns the first intent started within ms, or null if none comes or it is not for
     * ReportActivity. Either way that intent is consumed.
     */
    private fun report(a: Activity, ms: Long = 3000): Intent? {
        var i: Intent? = null
        waitUntil(ms) { shadowOf(a).nextStartedActivity?.also { i = it } != null }
        return i?.takeIf { it.component?.className == ReportActivity::class.java.name }
    }

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    /**
     * createdFromResId tells which drawable resource the ImageView was given.
     */
    private fun Activity.image(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    /**
     * Per the asserts below, the knob's horizontalBias is 0 when off, 0.5 while connecting and 1
     * when connected.
     */
    private fun Activity.knob() = (findViewById<View>(R.id.switchButton).layoutParams as ConstraintLayout.LayoutParams).horizontalBias

    // App.onCreate pings the server list in the background and then sets the fastest node.
    // An earlier test's start-up ping may still be running too: let both finish.
    private fun awaitStartupPing() {
        // Each wait follows a reset to null, so only a fresh write ends it; if none comes, the
        // wait simply times out.
        VpnUtils.fastVpsNode = null
        waitUntil(5000) { VpnUtils.fastVpsNode != null }
        VpnUtils.fastVpsNode = null
        waitUntil(1500) { VpnUtils.fastVpsNode != null }
    }

    @Before
    fun reset() {
        // Home screens of earlier tests stay registered; only this test's screen should answer.
        (VpnListener::class.java.getDeclaredField("stateListeners").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        // Drains earlier started intents, so report() sees only this test's.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        App.loc = ""
        // initRule restores the default rule list, which a test may replace.
        ConfigManager.rule = ConfigManager.initRule()
        // isMask false and israting true keep the guide layer and the rating dialog away; the
        // report test sets israting back to false.
        SPStaticUtils.put("isMask", false)
        SPStaticUtils.put("israting", true)
        SPStaticUtils.put("vpisload", false)
        SPStaticUtils.put("maxtime", 60)
        SPStaticUtils.put("topTag", "us")
    }

    @Test
    fun tapConnectsToFastestHostThenSecondTapDisconnects() {
        awaitStartupPing()
        VpnUtils.fastVpsNode = null // the user taps before any node is known
        val main = home()
        main.findViewById<View>(R.id.cs).performClick()
        assertTrue(waitUntil { toast() == "Preparing, please try again later" })
        assertTrue(waitUntil { VpnUtils.fastVpsNode?.vpshost == "10.203.1.2" })
        assertFalse(App.vpn!!.isActive)

        // A node is now known, so this tap starts connecting.
        main.findViewById<View>(R.id.cs).performClick()
        // The loading drawable, visible animation and knob at 0.5 mark the passing connecting
        // state.
        assertTrue(waitUntil { main.image(R.id.switchButton) == R.drawable.switch_bt_loading })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.lottie).visibility)
        assertEquals(0.5f, main.knob())
        assertTrue(waitUntil { main.text(R.id.textView10) == "Your scan is securely encrypted." })
        assertEquals(R.drawable.switch_bt_loaded, main.image(R.id.switchButton))
        assertEquals(R.drawable.switch_bg_connected, main.image(R.id.imageView11))
        assertEquals(1f, main.knob())
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.lottie).visibility)
        // The last connectInfoList entry is the attempt that succeeded.
        assertTrue(VpnListener.connectInfoList.last().isSuccess)
        val ok = report(main)!!
        assertTrue(ok.getBooleanExtra("state", false))
        val shown = Robolectric.buildActivity(ReportActivity::class.java, ok).setup().get()
        assertEquals("Scan is encrypted", shown.text(R.id.stateText))

        // A tap while connected disconnects and reports state false.
        main.findViewById<View>(R.id.cs).performClick()
        assertTrue(waitUntil { main.image(R.id.switchButton) == R.drawable.switch_bt })
        assertFalse(App.vpn!!.isActive)
        assertEquals(0f, main.knob())
        assertFalse(report(main)!!.getBooleanExtra("state", true))
    }

    @Test
    fun aLoopbackHostAfterTheFastestKeepsItsGroupFirst() {
        awaitStartupPing()
        // Both groups carry the tag "us", and only the hosts differ.
        fun server(host: String) = Vpsserver(host, "", "United States", "US", "", "udp:500", 0, "us", "tcp:443", 0, host)
        // east lists the fast host and then a loopback host, while west, passed first, has one
        // other host.
        val east = GroupBean(listOf(server("10.203.1.2"), server("127.0.0.1")), "US-East", "us")
        val west = GroupBean(listOf(server("10.203.3.2")), "US-West", "us")
        runBlocking { VpnUtils.vpsping(mutableListOf(west, east)) }
        assertEquals("10.203.1.2", VpnUtils.fastVpsNode?.vpshost)
    }

    @Test
    fun everyPortClosedEndsInFailureReport() {
        // OpenVPN over TCP and UDP ports of tcpport, then IKEv2 over ikevport, each refused.
        ConfigManager.rule = listOf(
            Connectfun(listOf(Connectcf(2, 1), Connectcf(2, 2)), 1),
            Connectfun(listOf(Connectcf(2, 2)), 2))
        awaitStartupPing()
        val main = home()
        // Worked: rule one tries 9 over TCP and then 7 over UDP from "tcp:9,udp:7", and rule two
        // tries 13 over UDP from "udp:13". That gives the three entries asserted below.
        VpnUtils.fastVpsNode = Vpsserver("DE", "", "Germany", "DE", "", "udp:13", 0, "de", "tcp:9,udp:7", 0, "10.203.4.2")
        main.findViewById<View>(R.id.cs).performClick()
        // The 15 seconds leave time for all three refused attempts before the failure report.
        val fail = report(main, 15000)!!
        assertFalse(fail.getBooleanExtra("state", true))
        assertEquals(listOf("9" to false, "7" to true, "13" to true),
            VpnListener.connectInfoList.map { it.port to it.isUseUdp })
        assertTrue(VpnListener.connectInfoList.none { it.isSuccess })
        assertEquals(0f, main.knob())
        assertEquals("Your scan is not encrypted, there is\na risk of leakage.", main.text(R.id.textView10))
        val shown = Robolectric.buildActivity(ReportActivity::class.java, fail).setup().get()
        assertEquals("Scan unencrypted", shown.text(R.id.stateText))
        assertEquals(R.drawable.ic_pic_fail, shown.image(R.id.stateBig))
    }

    @Test
    fun usersInChinaGetTheNoticeAndNoConnection() {
        // With location CN, the tap shows a notice toast instead of connecting.
        App.loc = "CN"
        val main = home()
        main.findViewById<View>(R.id.cs).performClick()
        assertTrue(waitUntil { toast()?.startsWith("因政策原因") == true })
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(App.vpn!!.isActive)
        assertEquals(R.drawable.switch_bt, main.image(R.id.switchButton))
    }

    @Test
    fun reportShowsRatingOnceTheNativeAdAndGoesBack() {
        // With israting false, the first report shows the rating dialog; the ad prefs are the
        // values under which the native ad below loads.
        SPStaticUtils.put("israting", false)
        SPStaticUtils.put("userfrome", "Buy")
        SPStaticUtils.put("maxClicktimes", 5)
        SPStaticUtils.put("todayTimes", 0)
        SPStaticUtils.put("returnad", true)
        // Emptying both ad caches makes the first report load its own ad.
        AdManager.nativeAd.clear(); AdManager.loadingPlace.clear()
        val first = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(SPStaticUtils.getBoolean("israting", false))
        // The first report's load caches an ad for place "scan-report", and the second report
        // shows it in adContainer.
        assertTrue(waitUntil { AdManager.nativeAd.any { it.place == "scan-report" } })
        first.finish()
        ShadowDialog.reset()
        val second = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        // The first report stored israting true, so no dialog appears this time.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(1, second.findViewById<ViewGroup>(R.id.adContainer).childCount)
        second.findViewById<View>(R.id.back).performClick()
        assertTrue(second.isFinishing)
    }

    @Test
    fun connectionDropsOverMaxSizeAndAfterMaxtime() {
        val vpn = App.vpn!!
        val connect = {
            vpn.autoConnect(App.appContext, listOf(ConnectTask(OpenVpn.TYPE, listOf(Connection("US", "10.203.1.2", "443", false, 3)))))
            assertTrue(waitUntil { vpn.isActive })
        }
        // 1L shl 30 is 1073741824; at a maxSize of 1 that count keeps the connection, and twice it
        // drops the connection.
        SPStaticUtils.put("maxSize", 1f)
        connect()
        VpnListener.notifyByteCount(1L shl 30, 0, 0, 0)
        EventBus.getDefault().post(ConnectEvent())
        Thread.sleep(300)
        assertTrue(vpn.isActive)
        VpnListener.notifyByteCount(2L shl 30, 0, 0, 0)
        assertTrue(waitUntil(3000) { !vpn.isActive })

        // With maxtime 0, the next connection drops within seconds.
        SPStaticUtils.put("maxtime", 0)
        connect()
        EventBus.getDefault().post(ConnectEvent())
        assertTrue(waitUntil(3000) { !vpn.isActive })

        // a reconnect's timer replaces the one of the connection before it
        SPStaticUtils.put("maxtime", 1)
        // The disconnect comes while this connection's maxtime-1 timer is still pending.
        connect()
        EventBus.getDefault().post(ConnectEvent())
        Thread.sleep(300)
        vpn.disconnect()
        SPStaticUtils.put("maxtime", 60)
        connect()
        EventBus.getDefault().post(ConnectEvent())
        // Sleeping 61 seconds outlasts a maxtime of 1, so a VPN still active shows the reconnect
        // at 60 replaced the old timer.
        Thread.sleep(61_000)
        assertTrue(vpn.isActive)
    }

    @Test
    fun guideMaskShowsUntilTheUserHasSeenItOnce() {
        // With isMask absent, the main screen adds a guide layer as the decor view's last child.
        SPStaticUtils.remove("isMask")
        val main = home()
        val decor = main.window.decorView as ViewGroup
        val layer = decor.getChildAt(decor.childCount - 1)
        assertNotNull(layer.findViewById<View>(R.id.guide_anim))
        // Tapping the layer removes it and stores isMask false, so the next home() shows no guide.
        layer.performClick()
        assertFalse(layer.isAttachedToWindow)
        assertFalse(SPStaticUtils.getBoolean("isMask", true))
        assertNull(home().window.decorView.findViewById<View>(R.id.guide_anim))
    }
}

/*
 * Robolectric tests of the ad rules: the return from the background, loading each ad place with
 * fallback to its next source, the scan interstitial with its mask and delayed close button, no
 * ads for Organic users, and the daily click cap. Each test starts from cleared prefs and
 * AdManager lists, a reset utilcode foreground counter, the config read from
 * stubs/backend/config.json, a Buy user past the first run and a granted camera permission.
 */
package com.syrevex.qr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AudienceNetworkActivity
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.syrevex.ConfigManager
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.bean.net.ConfigData
import com.syrevex.qr.qrcode.TestScanActivity
import com.syrevex.qr.ui.ui.activity.StartActivity
import com.syrevex.qr.ui.ui.activity.create.CreateActivity
import com.syrevex.qr.ui.ui.activity.report.ReportActivity
import com.syrevex.qr.ui.ui.activity.result.ResultScanActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Jobs 1, 12, 13: the return from the background, the ads, the Organic / Buy rule. */
@RunWith(RobolectricTestRunner::class)
class AdJobTest {
    /**
     * idle() runs the tasks already due on the main looper; idleFor also moves the paused clock
     * forward.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Reads started intents until none is left; each read removes its intent, so a later call sees
     * only newer starts.
     */
    private fun started(a: Activity) = generateSequence { shadowOf(a).nextStartedActivity }.toList().asReversed()
    private fun names(a: Activity) = started(a).map { it.component!!.className }
    /**
     * setup() drives the activity through create, start, resume and making it visible.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * Null when no ad view was placed in the container.
     */
    private fun adView(a: Activity) = a.findViewById<ViewGroup>(R.id.adContainer).children.firstOrNull()

    @Before
    fun servedConfigAndBuyUser() {
        // A new process: utilcodex, the prefs and AdManager outlive earlier tests in this sandbox
        Utils.init(RuntimeEnvironment.getApplication())
        // utilcode's lifecycle singleton keeps its foreground count across tests in one process;
        // zeroing the count and the background flag makes the next activity start count as the
        // app's first.
        Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl").run {
            val lc = getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)
            getDeclaredField("mForegroundCount").apply { isAccessible = true }.setInt(lc, 0)
            getDeclaredField("mIsBackground").apply { isAccessible = true }.setBoolean(lc, false)
        }
        App.isback = false
        // Called first as well, so prefs and ads left by an earlier test are gone before this
        // test's values are written.
        reset()
        SPStaticUtils.put("ifFirst", false)
        SPStaticUtils.put("israting", true)
        SPStaticUtils.put("userfrome", "Buy")
        val data = Gson().fromJson(File("stubs/backend/config.json").readText(), ConfigData::class.java)
        // Both run to completion before any activity is built.
        runBlocking { ConfigManager.refreshAd(data); ConfigManager.initSp(data) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun reset() {
        SPStaticUtils.clear()
        AdManager.run { insertAd.clear(); nativeAd.clear(); loadingPlace.clear(); buttonsize = 0 }
        AppLovinSdk.clearFailedUnits()
    }

    @Test
    fun returnFromBackgroundReopensStartWhichShowsTheStartAd() {
        val main = main()
        Thread.sleep(1500) // the cold start's own onForeground clears isback after a second
        // Stopping the only activity sends the app to the background; the resume then starts
        // StartActivity, which is built from that intent.
        main.pause().stop()
        main.restart().resume()
        val start = Robolectric.buildActivity(StartActivity::class.java, started(main.get()).first()).setup().get()
        // One second covers StartActivity's 100 ms polling for a loaded ad, after which it shows
        // the start ad and finishes.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(MainActivity::class.java.name, AudienceNetworkActivity::class.java.name), names(start).takeLast(2))
        assertTrue(start.isFinishing)
    }

    @Test
    fun returnOverAReportStaysThere() {
        val report = Robolectric.buildActivity(ReportActivity::class.java).setup()
        Thread.sleep(1500)
        report.pause().stop()
        assertTrue(App.isback)
        report.restart().resume()
        Thread.sleep(1500) // onForeground ran: it clears isback a second after the return
        assertFalse(App.isback)
        assertFalse(StartActivity::class.java.name in names(report.get()))
    }

    @Test
    fun loadsOpenPlacesByWeightAndRetriesTheNextSource() {
        // Failing source A makes the start place fall back to source B.
        AppLovinSdk.failUnit("TEST_START_INT_A")
        main()
        AdManager.load(); looper.idle()
        // config order is banner (3) then scan-report (6)
        assertEquals(listOf("scan-report", "banner"), AdManager.nativeAd.map { it.place })
        fun startUnit() = (AdManager.insertAd.single { it.place == "start" }.insertAd as MaxInterstitialAd).adUnitId
        assertEquals("TEST_START_INT_B", startUnit())
        // all sources failing leaves the place free; the next load starts again from the best one
        AdManager.insertAd.clear(); AppLovinSdk.failUnit("TEST_START_INT_B")
        AdManager.load(); looper.idle()
        // After every source fails, no ad is held and no place stays marked as loading.
        assertFalse(AdManager.isHaveAd()); assertTrue(AdManager.loadingPlace.isEmpty())
        AppLovinSdk.clearFailedUnits()
        AdManager.load(); looper.idle()
        assertEquals("TEST_START_INT_A", startUnit())
    }

    @Test
    fun scanFinishAdShowsBeforeTheScannerWithMaskThenCloseButton() {
        val main = main().get()
        AdManager.load(); looper.idle()
        main.findViewById<View>(R.id.qr).performClick()
        val next = started(main)
        assertEquals(TestScanActivity::class.java.name, next[0].component!!.className)
        // The ad activity is built from the second started intent, started after the scanner's.
        val ad = Robolectric.buildActivity(AudienceNetworkActivity::class.java, next[1]).setup().get()
        looper.idle()
        val content = ad.findViewById<ViewGroup>(android.R.id.content)
        // The mask is the ConstraintLayout child of the content view, and the close button is its
        // ImageView child.
        fun masked() = content.children.any { it is ConstraintLayout }
        assertTrue(masked()); assertFalse(content.children.any { it is ImageView })
        Thread.sleep(1500); looper.idle() // adbuttontime 1 s
        val close = content.children.filterIsInstance<ImageView>().first()
        assertEquals(SizeUtils.dp2px(48f), close.layoutParams.width)
        assertTrue(masked())
        Thread.sleep(2000); looper.idle() // motime 3 s
        assertFalse(masked())
        // Only the close button finishes the ad screen.
        close.performClick()
        assertTrue(ad.isFinishing)
    }

    @Test
    fun unattributedUserCountsAsOrganicLoadsNoAdsYetTheScannerOpens() {
        // Adjust rejects the placeholder app token, so its listener never stores userfrome here
        SPStaticUtils.remove("userfrome")
        val main = main().get()
        AdManager.load(); looper.idle()
        // Without userfrome no interstitial and no native ad loads, yet the tap still opens the
        // scanner and nothing else.
        assertTrue(AdManager.insertAd.isEmpty() && AdManager.nativeAd.isEmpty())
        main.findViewById<View>(R.id.qr).performClick()
        assertEquals(listOf(TestScanActivity::class.java.name), names(main))
    }

    @Test
    fun bannerOnCreateAndNativeUntilTheDailyClickCapWhichEndsWithTheDay() {
        main()
        AdManager.load(); looper.idle()
        val create = Intent().putExtra("extal", bundleOf("type" to 1, "isUpdate" to false))
        // CreateActivity gets a banner view, not a native one.
        assertTrue(adView(Robolectric.buildActivity(CreateActivity::class.java, create).setup().get()) is MaxAdView)
        SPStaticUtils.put("todayTimes", 4) // served maxClicktimes 5
        val result = Robolectric.buildActivity(ResultScanActivity::class.java,
            Intent().putExtra("extal", bundleOf("result" to "x"))).setup().get()
        looper.idle()
        (adView(result) as MaxNativeAdView).performClick()
        assertEquals(5, SPStaticUtils.getInt("todayTimes"))
        fun report() = Robolectric.buildActivity(ReportActivity::class.java).setup().get().also { looper.idle() }
        assertTrue(adView(report()) is MaxNativeAdView) // loaded before the fifth click
        // With the cap reached, a new report screen gets no ad.
        assertNull(adView(report()))
        SPStaticUtils.put("expair", System.currentTimeMillis() / 1000 - 1) // the day ended
        // Opening a screen after the day has ended resets the count and sets the next expiry.
        report()
        assertEquals(0, SPStaticUtils.getInt("todayTimes"))
        assertEquals(AdManager.getTimesnight(), SPStaticUtils.getLong("expair"))
        assertTrue(adView(report()) is MaxNativeAdView)
    }
}

/*
 * Covers the history list and the Me tab of MainActivity, HistoryBean parceling, and the rating
 * dialog on the scan result screen. Rows are inserted through historyDao before MainActivity
 * starts, so the list shows them. Rows, tiles and menu items are reached through tap, and started
 * intents are read with next; offered unwraps the intent inside a chooser. Store launches are
 * checked by registering resolvable intents with the shadow package manager one by one.
 */
package com.syrevex.qr

import android.content.Intent
import android.content.pm.*
import android.net.Uri
import android.os.Parcel
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.syrevex.qr.adapter.HistoryAdapter
import com.syrevex.qr.bean.HistoryBean
import com.syrevex.qr.bean.db.DatabaseManager
import com.syrevex.qr.ui.ui.activity.about.AboutActivity
import com.syrevex.qr.ui.ui.activity.privacy.PrivacyActivity
import com.syrevex.qr.ui.ui.activity.result.*
import com.syrevex.qr.util.DialogUtil
import com.willy.ratingbar.ScaleRatingBar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HistoryAndMeTest {
    @Before
    fun clear() = fresh()

    @Test
    @Config(qualifiers = "h800dp") // room for the list below the tiles
    fun aHistoryRowOpensInUpdateModeAndIsDeleted() {
        // Seeds two type-2 rows dated 1000: "old text" created (isScan 0) and "scanned" (isScan
        // 1).
        runBlocking { mapOf("old text" to 0, "scanned" to 1).forEach { (text, scan) -> DatabaseManager.db.historyDao.insertData(HistoryBean(text, 2, 1000L, 1000L, scan)) } }
        val main = start<MainActivity>()
        main.tap("old text")
        start<ResultCreateActivity>(main.next())
        // Opening a created row pushes its changeTime past the seeded 1000.
        assertTrue(rows().single { it.content == "old text" }.changeTime!! > 1000L)
        main.tap("scanned") // a scanned row shows the scan again and is not saved twice
        assertEquals("scanned", start<ResultScanActivity>(main.next()).text(R.id.content))
        // Still two rows, so reopening the scanned row added no copy.
        assertEquals(2, rows().size)

        val list = main.findViewById<RecyclerView>(R.id.history)
        // Position 0 holds "old text", as the surviving "scanned" row shows. Its textView12
        // removes the row from both the table and the adapter's data.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.textView12).performClick()
        assertEquals(listOf("scanned"), rows().map { it.content })
        assertEquals(listOf("scanned"), (list.adapter as HistoryAdapter).data.map { it.content })
    }

    @Test
    fun historyBeanSurvivesAParcel() {
        val parcel = Parcel.obtain()
        // id is set after construction, so the parcel must carry it apart from the constructor
        // fields.
        HistoryBean("c", 5, 20L, 10L, 1).apply { id = 7 }.writeToParcel(parcel, 0)
        // Rewinds to the start; otherwise createFromParcel would read from the end of the written
        // data.
        parcel.setDataPosition(0)
        val back = HistoryBean.createFromParcel(parcel)
        // icon and title are not passed in; they follow from type, so type 5 gives the email icon
        // and "E-Mail".
        assertEquals(listOf("c", 5, 20L, 10L, 7, R.drawable.ic_type_email, "E-Mail", 1),
            listOf(back.content, back.type, back.changeTime, back.createTime, back.id, back.icon, back.title, back.isScan))
    }

    @Test
    fun eachMeItemOpensItsScreen() {
        val main = start<MainActivity>()
        main.click(R.id.navigation_me)
        main.tap("Contact Us")
        // Contact Us starts a chooser, and offered unwraps the mailto intent inside it.
        assertEquals(Uri.parse("mailto:support@qrscanner.example"), main.next().offered().data)
        main.tap("Share")
        assertEquals("https://play.google.com/store/apps/details?id=com.syrevex.qr",
            main.next().offered().getStringExtra(Intent.EXTRA_TEXT))
        for (item in listOf("Terms Of User", "Privacy Policy")) { // service.html, privacy.html
            main.tap(item)
            val page = start<PrivacyActivity>(main.next())
            assertEquals(item, page.text(R.id.title))
            assertTrue(page.text(R.id.content).startsWith(item))
        }
        main.tap("About US")
        assertEquals("Current Version:1.0", start<AboutActivity>(main.next()).text(R.id.textView8))
    }

    @Test
    fun ratingMailsLowStarsAndSendsHighStarsToTheStore() {
        // fresh() cleared israting, so opening a scan result shows the rating dialog that the
        // stars below act on.
        val page = start<ResultScanActivity>(Intent().putExtra("extal", bundleOf("result" to "x")))
        fun dialog() = ShadowDialog.getLatestDialog()
        // Star i is child i - 1 of the rating bar.
        fun star(i: Int) = dialog().findViewById<ScaleRatingBar>(R.id.rating).getChildAt(i - 1).performClick().also { idle() }
        star(2)
        // Two stars lead to a feedback mail chooser and close the dialog.
        assertEquals(Uri.parse("mailto:feedback@mail.example"), page.next().offered().data)
        assertFalse(dialog().isShowing)

        // The first dialog is closed, so a new one is shown for the five-star cases.
        DialogUtil.getRatingDialog(page).show()
        star(5)
        // Nothing can view either store link yet, so five stars only produce a toast.
        assertEquals("You don't have an app market installed, not even a browser!", toast())
        // Round one makes only the web link resolve, and it is the one opened. Round two makes the
        // market link resolve as well, and the market link is then opened instead.
        for (store in listOf("https://play.google.com/store/apps/details?id=com.syrevex.qr", "market://details?id=com.syrevex.qr")) {
            val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } }
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(store)), info)
            star(5)
            assertEquals(Uri.parse(store), page.next().data)
        }
        dialog().findViewById<View>(R.id.close).performClick()
        assertFalse(dialog().isShowing)
    }
}

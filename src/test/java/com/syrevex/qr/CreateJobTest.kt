/*
 * Tests the create form in CreateActivity: typing, submitting, validation toasts, decoding the
 * generated QR image, and the history row it saves. form opens the form directly with the bundle
 * the screen reads under "extal". submit clears old toasts, optionally types text and clicks
 * create. It returns the content sent on to the next screen or, failing that, the toast, so one
 * string checks either outcome. card reaches the EditText inside one recycler item of a
 * multi-field form, and fresh() before each test leaves rows() with only this test's history.
 */
package com.syrevex.qr

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.*
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.syrevex.qr.bean.HistoryBean
import com.syrevex.qr.ui.ui.activity.create.CreateActivity
import com.syrevex.qr.ui.ui.activity.more.MoreActivity
import com.syrevex.qr.ui.ui.activity.result.ResultCreateActivity
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateJobTest {
    @Before
    fun clear() = fresh()

    /**
     * isUpdate is true exactly when a bean is passed; form(4, bean) below relies on this to open
     * with that row's content.
     */
    private fun form(type: Int, bean: HistoryBean? = null) = start<CreateActivity>(Intent().putExtra("extal",
        bundleOf("type" to type, "isUpdate" to (bean != null), "historyBean" to bean)))

    /** Submits the form; gives the content sent on to the result screen, else the toast shown. */
    private fun CreateActivity.submit(text: String? = null): String? {
        // Clearing earlier toasts keeps an old failure toast from being read as this submit's
        // outcome.
        ShadowToast.reset()
        text?.let { findViewById<EditText>(R.id.editText).setText(it) }
        click(R.id.create)
        // A started activity wins over a toast; with neither, the result is null, as for the empty
        // text form below.
        return shadowOf(this).nextStartedActivity?.getBundleExtra("extal")?.getString("content") ?: toast()
    }

    /**
     * findViewHolderForAdapterPosition is null for items not laid out, so only visible cards can
     * be reached and the !! fails the test otherwise.
     */
    private fun CreateActivity.card(index: Int) = findViewById<RecyclerView>(R.id.recyclerView)
        .findViewHolderForAdapterPosition(index)!!.itemView.findViewById<EditText>(R.id.edit)

    @Test
    fun theTextTileMakesAQrCodeAndAHistoryRow() {
        val main = start<MainActivity>()
        main.tap("Text")
        val create = start<CreateActivity>(main.next())
        create.findViewById<EditText>(R.id.editText).setText("my note")
        create.click(R.id.create)
        val result = start<ResultCreateActivity>(create.next())
        val qr = (result.findViewById<ImageView>(R.id.qr).drawable as BitmapDrawable).bitmap
        // getPixels fills a row-major ARGB array, which is the layout RGBLuminanceSource takes.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))
        assertEquals("my note", QRCodeReader().decode(image).text)
        // The Text tile's row has type 2, and isScan 0 marks a created rather than a scanned row.
        assertEquals(listOf(Triple("my note", 2, 0)), rows().map { Triple(it.content, it.type, it.isScan) })
    }

    @Test
    fun eachFormRefusesWhatItsCheckRejects() {
        assertEquals("Please make sure the link is correct", form(1).submit("bad"))
        assertEquals("example.com/a", form(1).submit("example.com/a"))
        // 201 characters is one more than the limit the toast names.
        assertEquals("You can enter up to 200 characters", form(2).submit("x".repeat(201)))
        assertEquals(null, form(2).submit(""))
        assertEquals("Please make sure the email is correct", form(5).submit("me at mail"))
        assertEquals("me@mail.com", form(5).submit("me@mail.com"))
        assertEquals("", form(6).submit("")) // phone: no check

        val more = start<MoreActivity>()
        more.tap("Facebook Profile")
        val social = start<CreateActivity>(more.next())
        assertEquals("https://www.facebook.com/", social.submit()) // prefilled
        assertEquals("Please make sure the link is correct", social.submit("facebook"))

        val card = form(3)
        // Only card 2 (the phone line) is filled, so the empty first name is rejected.
        card.card(2).setText("12")
        assertEquals("You must input your firstName", card.submit())
        card.card(0).setText("Ann")
        // Worked case: card 0 is Ann and card 2 is 12, giving "First Name:Ann\nPhone:12\n". Each
        // filled card adds "Label:value" and a newline, and each empty card adds nothing.
        assertEquals("First Name:Ann\nPhone:12\n", card.submit())
    }

    @Test
    fun cardTextRoundTripsThroughTheParser() {
        val text = "First Name:Ann\nEmail:a@b.io\nURL:https://a.io/x\nNote:n\n"
        // The arguments are content, type 4, changeTime 1 and createTime 1. The form parses the
        // text back into cards, and resubmitting must rebuild the identical string.
        val card = form(4, HistoryBean(text, 4, 1L, 1L))
        assertEquals("Ann", card.card(0).text.toString())
        assertEquals(text, card.submit())
    }
}

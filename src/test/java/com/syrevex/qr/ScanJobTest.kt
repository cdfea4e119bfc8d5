/*
 * Tests the scan path: tab switching and back handling on the main screen, and a synthetic camera
 * frame fed to TestScanActivity. It also checks the result screen's copy, open-URL and one-time
 * rating dialog. The camera test encodes a QR code at the preview size and passes it to the
 * preview callback as a YUV frame: a luma plane followed by a half-size chroma plane. The scan
 * screen then finishes, starts ResultScanActivity and saves a scanned history row.
 */
package com.syrevex.qr

import android.Manifest
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ClipboardUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.syrevex.qr.qrcode.TestScanActivity
import com.syrevex.qr.ui.ui.activity.result.ResultScanActivity
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScanJobTest {
    @Before
    fun clear() = fresh()

    @Test
    fun mainScreenSwitchesTabsIgnoresBackAndOpensTheScanner() {
        // With camera permission granted, tapping qr starts the scanner directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = start<MainActivity>()
        main.click(R.id.navigation_me)
        assertEquals("", main.text(R.id.title))
        main.click(R.id.navigation_home)
        assertEquals("QR Scaner secure", main.text(R.id.title))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.click(R.id.qr)
        assertEquals(TestScanActivity::class.java.name, main.next().component!!.className)
    }

    @Test
    fun aCodeFromTheCameraIsReadOnTheResultScreen() {
        val scan = start<TestScanActivity>()
        // The private camera field is read by reflection to reach the shadow camera's preview
        // callback.
        val camera = TestScanActivity::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(scan) as Camera
        val size = camera.parameters.previewSize
        // The matrix has the preview's size, so bit (x, y) maps to luma byte y * width + x.
        val bits = QRCodeWriter().encode("hello scan", BarcodeFormat.QR_CODE, size.width, size.height)
        val luma = size.width * size.height // then the UV plane
        shadowOf(camera).invokePreviewCallback(ByteArray(luma * 3 / 2) {
            // Luma -1 is byte 0xFF (white) for unset bits and 0 (black) for set ones, and every
            // chroma byte stays 0. For example, with width 640, byte 1283 is x 3, y 2.
            if (it < luma && !bits.get(it % size.width, it / size.width)) -1 else 0
        })
        assertTrue(scan.isFinishing)
        val result = start<ResultScanActivity>(scan.next())
        assertEquals("hello scan", result.text(R.id.content))
        assertTrue(result.text(R.id.time).isNotEmpty())
        // isScan 1 marks a row made by scanning.
        assertEquals(listOf("hello scan" to 1), rows().map { it.content to it.isScan })
        result.click(R.id.copy)
        assertEquals("Copy Success", toast())
        assertEquals("hello scan", ClipboardUtils.getText().toString())
        result.click(R.id.openUrl)
        // Plain text is not a URL, so openUrl only shows a toast.
        assertEquals("Not a url", toast())
    }

    @Test
    fun openUrlViewsOnlyAUrlAndTheRatingDialogShowsOnce() {
        fun open(text: String) = start<ResultScanActivity>(Intent().putExtra("extal", bundleOf("result" to text)))
        open("first")
        // The first result screen shows the rating dialog; once it has been shown, a later screen
        // shows none.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.reset()
        val page = open("https://example.com/a")
        assertNull(ShadowDialog.getLatestDialog())
        page.click(R.id.openUrl)
        val view = page.next()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://example.com/a"), view.data)
    }
}

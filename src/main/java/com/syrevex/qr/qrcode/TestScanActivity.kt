/*
 * Opens the camera in onResume, shows its preview on a full-screen SurfaceView and runs ZXing's QR
 * reader on every preview frame, dropping frames with no readable code. The camera exists only
 * between onResume and onPause, and the preview starts once both the camera and the surface exist,
 * either from surfaceCreated or from onResume when the surface is still valid.
 */
package com.syrevex.qr.qrcode

import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.syrevex.qr.ui.ui.activity.result.ResultScanActivity

/**
 * Camera preview; the first QR code decoded from a preview frame goes to ResultScanActivity
 * ("result" in the "extal" bundle) and the scanner closes.
 */
@Suppress("DEPRECATION")
class TestScanActivity : AppCompatActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    private var camera: Camera? = null
    private lateinit var surface: SurfaceView
    private val reader = QRCodeReader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        surface = SurfaceView(this)
        setContentView(surface)
        surface.holder.addCallback(this)
    }

    override fun onResume() {
        super.onResume()
        // Camera.open() returns null on a device with no back camera and throws when the camera is
        // busy or not permitted; either way camera stays null, every later camera call is skipped
        // and the screen stays blank.
        camera = try {
            Camera.open()
        } catch (e: RuntimeException) {
            null
        }
        camera?.setPreviewCallback(this)
        // surfaceCreated fires only when the surface is first made, so a resume that finds the
        // surface still valid starts the preview here.
        if (surface.holder.surface?.isValid == true) surfaceCreated(surface.holder)
    }

    override fun onPause() {
        super.onPause()
        camera?.setPreviewCallback(null)
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera?.setPreviewDisplay(holder)
        camera?.startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.stopPreview()
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        // Frames can still arrive after a decode and before onPause removes the callback;
        // isFinishing keeps them from opening a second result screen.
        if (data == null || camera == null || isFinishing) return
        val size = camera.parameters.previewSize
        // The default preview format is NV21, whose first width*height bytes are the luminance
        // plane this source reads; the whole frame is scanned.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val text = try {
            reader.decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            return
        } finally {
            reader.reset()
        }
        val bundle = Bundle()
        bundle.putString("result", text)
        startActivity(Intent(this, ResultScanActivity::class.java).putExtra("extal", bundle))
        finish()
    }
}

/*
 * Shows a QR code generated from a piece of text, records it in the history database, and lets the
 * user save or share the image. initView reads the "extal" bundle and encodes the text from the
 * passed HistoryBean, or else from the "content" string. Depending on "isUpdate" and "type", it
 * either updates that bean's row or inserts a new row with isScan 0. The share and save buttons
 * reuse the same bitmap, and each asks for the "STORAGE" permission group when it is not yet
 * granted. Going back may first show an ad, depending on the "returnad" preference flag.
 */
package com.syrevex.qr.ui.ui.activity.result

import android.graphics.Bitmap
import android.os.Bundle
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.base.BaseActivity
import com.syrevex.qr.base.NoViewModel
import com.syrevex.qr.bean.HistoryBean
import com.syrevex.qr.bean.db.DatabaseManager
import com.syrevex.qr.databinding.ActivityResultCreateBinding
import com.syrevex.qr.ui.ui.activity.report.ReportActivity
import com.syrevex.qr.util.DialogUtil
import kotlinx.coroutines.runBlocking

class ResultCreateActivity : BaseActivity<NoViewModel, ActivityResultCreateBinding>() {
    override fun initView(savedInstanceState: Bundle?) {

        val bundle = intent.getBundleExtra("extal")
        val type = bundle?.getInt("type", -1)
        val isUpdate = bundle?.getBoolean("isUpdate", false)
        val historyBean = bundle?.getParcelable<HistoryBean>("historyBean")
        // A passed bean's content wins over the "content" string; if the bean's content is null,
        // the string takes its place and is written back before the update.
        val result = historyBean?.content ?: bundle?.getString("content")

        // The side length is 150 dp in pixels, e.g. 300 px on a density-2.0 screen; this one
        // bitmap feeds the image view, save and share.
        val qrBitmap = QRCodeEncoder.syncEncodeQRCode(result, SizeUtils.dp2px(150f))
        mBinding.back.setOnClickListener { onBackPressed() }

        // The flag is set as soon as the dialog is shown, so the rating prompt appears only while
        // the preference is unset, whether or not the user rates.
        if (!SPStaticUtils.getBoolean("israting", false)) {
            val dialog = DialogUtil.getRatingDialog(this)
            dialog?.show()
            SPStaticUtils.put("israting", true)

        }
        FirebaseAnalytics.getInstance(this).logEvent("cjreport_page_show", null)

        // Ad errors are swallowed so the page still renders without the ad.
        try {
            AdManager.showNav(this, "scan-report", mBinding.adContainer)
        } catch (e: Exception) {

        }
        mBinding.qr.setImageBitmap(qrBitmap)
        // runBlocking makes initView wait on the calling thread until the history write below
        // ends.
        runBlocking {
            // Anything but an explicit "false" (including a missing bundle) takes the update path
            if (isUpdate != false) {
                if (historyBean != null) {
                    // The row written is the bundle's "historyBean", with this screen's content
                    // and the current time.
                    historyBean.changeTime = System.currentTimeMillis()
                    historyBean.content = result
                    try {
                        DatabaseManager.db.historyDao.upDateData(historyBean)
                    } catch (e: Exception) {
                        println("insert error = ${e.message}")
                        e.printStackTrace()
                    }


                }
            } else {
                // On this path the bundle exists, so type is -1 only when "type" was not supplied;
                // such a screen writes no history row.
                if (type == -1) return@runBlocking
                val bean = HistoryBean(
                    content = result,
                    type = type,
                    createTime = System.currentTimeMillis(),
                    changeTime = System.currentTimeMillis(),
                    isScan = 0
                )
                try {
                    DatabaseManager.db.historyDao.insertData(bean)
                } catch (e: Exception) {
                    println("insert error = ${e.message}")
                    e.printStackTrace()
                }

            }
        }

        mBinding.share.setOnClickListener {

            // Each share writes a new PNG copy to the album and shares what save2Album returns;
            // the share intent starts only when it is non-null.
            if (PermissionUtils.isGranted("STORAGE")) {
                IntentUtils.getShareImageIntent(
                    ImageUtils.save2Album(
                        qrBitmap,
                        Bitmap.CompressFormat.PNG
                    )
                )?.let { this.startActivity(it) }
            } else {
                // Without the grant, the same save-and-share runs in the callback only when every
                // requested permission is granted; a denial does nothing.
                PermissionUtils.permission("STORAGE")
                    .callback { isAllGranted, granted, deniedForever, denied ->
                        if (isAllGranted) {
                            IntentUtils.getShareImageIntent(
                                ImageUtils.save2Album(
                                    qrBitmap,
                                    Bitmap.CompressFormat.PNG
                                )
                            )?.let { this.startActivity(it) }
                        }
                    }
                    .request()
            }

            FirebaseAnalytics.getInstance(this).logEvent("share_report_click", null)
        }

        mBinding.save.setOnClickListener {
            FirebaseAnalytics.getInstance(this).logEvent("save_report_click", null)
            // Same permission flow as share, but it only saves the image and confirms with a
            // toast.
            if (PermissionUtils.isGranted("STORAGE")) {
                ImageUtils.save2Album(qrBitmap, Bitmap.CompressFormat.PNG)
                ToastUtils.showShort("Saved to album")
            } else {
                PermissionUtils.permission("STORAGE")
                    .callback { isAllGranted, granted, deniedForever, denied ->
                        if (isAllGranted) {
                            ImageUtils.save2Album(qrBitmap, Bitmap.CompressFormat.PNG)
                            ToastUtils.showShort("Saved to album")
                        }
                    }
                    .request()
            }

        }
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        // The caught exception lets finish still run if the ad call fails; when the flag is false,
        // the screen simply closes.
        if (SPStaticUtils.getBoolean("returnad",false)){
            try {
                AdManager.showFaceAd("scan-finish",this, ReportActivity::class.java, Bundle(), false)
            }catch (e:Exception){

            }
        }
        finish()
    }
}

/*
 * Shows one scanned text result, taken from the "extal" bundle as either a raw "result" string or
 * a HistoryBean, and lets the user copy it, share it or open it as a URL. initView sets content
 * once, and every click listener reads it later. When no HistoryBean arrives, the result is saved
 * as a new history row. On first display the page may show a rating dialog and asks AdManager to
 * fill the ad container. Leaving always goes through onBackPressed, which may show a further ad
 * before finishing.
 */
package com.syrevex.qr.ui.ui.activity.result

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.base.BaseActivity
import com.syrevex.qr.base.NoViewModel
import com.syrevex.qr.bean.HistoryBean
import com.syrevex.qr.bean.db.DatabaseManager
import com.syrevex.qr.databinding.ActivityResultScanBinding
import com.syrevex.qr.ui.ui.activity.report.ReportActivity
import com.syrevex.qr.util.DialogUtil
import kotlinx.coroutines.runBlocking
import java.text.SimpleDateFormat
import java.util.Date

class ResultScanActivity : BaseActivity<NoViewModel, ActivityResultScanBinding>(){

    /**
     * Null until initView runs, then never null: every listener below reads this field rather than
     * the bundle.
     */
    private var content: String? = null
    override fun initView(savedInstanceState: Bundle?) {
        FirebaseAnalytics.getInstance(this).logEvent("QRreport_page_show", null)
        val resultBundle = intent.getBundleExtra("extal")
        val historyBean = resultBundle?.getParcelable<HistoryBean>("historyBean")
        val stringResult = resultBundle?.getString("result")
        // The raw string wins over the bean's content, and if both are missing the page shows and
        // shares an empty string.
        content = stringResult ?: (historyBean?.content ?: "")
        mBinding.content.setText(content ?: "")
        mBinding.back.setOnClickListener {
            onBackPressed()
        }

        // The flag is written whether or not a dialog was returned, so the rating prompt is tried
        // at most once while the stored preference lasts.
        if (!SPStaticUtils.getBoolean("israting", false)) {
            DialogUtil.getRatingDialog(this)?.show()
            SPStaticUtils.put("israting", true)
        }

        mBinding.share.setOnClickListener {
            FirebaseAnalytics.getInstance(this).logEvent("share_report_click", null)
            // If the permission is refused, the callback does nothing and no share sheet opens.
            if (PermissionUtils.isGranted("STORAGE")) {
                startActivity(IntentUtils.getShareTextIntent(content ?: ""))
            } else {
                PermissionUtils.permission("STORAGE")
                    .callback(PermissionUtils.SingleCallback { isAllGranted, _, _, _ ->
                        if (isAllGranted) {
                            startActivity(IntentUtils.getShareTextIntent(content ?: ""))
                        }
                    })
                    .request()
            }
        }

        // A new scan is saved; an entry opened from the history is already there. Blocks initView
        // until the insert returns. A failed insert is only logged, so the result still shows.
        if (historyBean == null) runBlocking {
            val historyBean = HistoryBean(content ?: "", 2, System.currentTimeMillis(), System.currentTimeMillis(), 1)
            try {
                DatabaseManager.db.historyDao.insertData(historyBean)
            } catch (e: Exception) {
                println("insert error = ${e.message}")
                e.printStackTrace()
            }
        }

        // This stamps the current time, even for an entry reopened from history; the empty format
        // selects the default pattern in timeStamp2Date.
        mBinding.time.text = timeStamp2Date(System.currentTimeMillis().toString(), "")
        mBinding.copy.setOnClickListener {
            ClipboardUtils.copyText(content ?: "")
            ToastUtils.showShort("Copy Success")
        }

        mBinding.openUrl.setOnClickListener {
            // Only text that RegexUtils accepts as a URL is handed to ACTION_VIEW; a failure to
            // start a viewer is caught, so the page stays open.
            val findUrl = RegexUtils.isURL(content)

            if (findUrl) {
                try {
                    val uri = Uri.parse(content)
                    val intent = Intent()
                    intent.setAction(Intent.ACTION_VIEW)
                    intent.setData(uri)
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                }
            } else {
                ToastUtils.showShort("Not a url")
            }

        }

        try {
            AdManager.showNav(this, "scan-report", mBinding.adContainer)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        // The "returnad" preference decides whether an ad is attempted; finish still runs if the
        // ad call throws.
        if (SPStaticUtils.getBoolean("returnad", false)) {
            try {
                AdManager.showFaceAd("scan-finish", this, ReportActivity::class.java, Bundle(), false)
            }catch (e: java.lang.Exception) {
            }
        }

        finish()
    }

    /**
     * 将时间戳转换成给的格式
     *
     * @param format  转换格式 默认是格式：yyyy-MM-dd HH:mm
     */
    fun timeStamp2Date(millis: String?, format: String?): String {
        // millis is a decimal count of epoch milliseconds. Null, empty or the literal "null"
        // return "", and other non-numeric text makes toLong throw. Formatting uses the device's
        // default locale and time zone.
        var format = format
        if (millis == null || millis.isEmpty() || millis == "null") {
            return ""
        }

        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm"
        }
        val sdf = SimpleDateFormat(format)

        return sdf.format(Date(millis.toLong()))
    }
}

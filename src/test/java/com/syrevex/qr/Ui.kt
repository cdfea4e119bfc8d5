package com.syrevex.qr

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.syrevex.qr.bean.db.DatabaseManager
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

val app get() = org.robolectric.RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

inline fun <reified A : Activity> start(intent: Intent? = null): A =
    Robolectric.buildActivity(A::class.java, intent).setup().get().also { idle() }

fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

/** The intent a chooser offers. */
fun Intent.offered() = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

/** Taps the row or tile that shows [text]. */
fun Activity.tap(text: String) {
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    var v = find(window.decorView)!!
    while (!v.isClickable) v = v.parent as View
    v.performClick()
    idle()
}

/** The latest toast's text (utilcodex puts it in the toast's view). */
fun toast(): String? = idle().let {
    ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}

fun rows() = runBlocking { DatabaseManager.db.historyDao.getHomeList() }

/** An empty history and no saved prefs: both outlive a test in the same sandbox. */
fun fresh() {
    SPStaticUtils.clear()
    kotlin.concurrent.thread { DatabaseManager.db.clearAllTables() }.join()
}

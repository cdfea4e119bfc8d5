/*
 * Runs the app under Robolectric from its launcher intent, follows up to four started screens,
 * then saves the last screen as a PNG and writes a text log. show builds and sets up each
 * activity, runs the main looper for one virtual second, and appends that window's visible texts
 * to report. report is the StringBuilder every step shares. run writes report to a file only as
 * its final step, so a failure earlier leaves no log file.
 */
package com.syrevex.qr

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.syrevex.qr.ui.ui.activity.StartActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command's run (scripts/start.sh), not part of the test suite: the host's part only.
 * Starts the app from its launcher, follows it to the main screen, prints each screen with its
 * texts to target/app-run.txt and saves the main screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class AppRun {

    /**
     * Gets one line for each shown screen, each tap and the saved image, in the order they happen.
     */
    private val report = StringBuilder()

    /**
     * Walks the tree depth first and keeps non-blank TextView texts. A view that is not VISIBLE
     * hides its whole subtree. A Button is a TextView, so button labels are listed too.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : Activity> show(type: Class<T>, intent: Intent): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Runs posted main-looper work for one virtual second, so delayed UI updates are in place
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        report.append("screen ${type.simpleName}: ${texts(activity.window.decorView)}\n")
        return activity
    }

    @Test
    fun run() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // screen always holds the latest activity shown, and the loop follows the activities that
        // screen starts.
        var screen: Activity = show(StartActivity::class.java, launcher)
        // An iteration with no started activity ends early through return@repeat but still counts.
        // A screen that starts its successor late is therefore still caught, within four
        // eight-second waits.
        repeat(4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
            // Reads and removes the next intent the current screen started; null means it started
            // nothing in this wait.
            val intent = shadowOf(screen).nextStartedActivity ?: return@repeat
            @Suppress("UNCHECKED_CAST")
            screen = show(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            // Only screens with an R.id.button are tapped, and any activity the tap starts is
            // picked up by the next iteration.
            screen.findViewById<Button>(R.id.button)?.let { report.append("tap ${it.text}\n"); it.performClick() }
        }
        val root = screen.window.decorView
        // The decor view's size comes from the w360dp-h720dp qualifier, and NATIVE graphics mode
        // lets draw render real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect. The target directory must already
        // exist for the stream to open.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        report.append("saved target/main-screen.png\n")
        File("target/app-run.txt").writeText(report.toString())
    }
}

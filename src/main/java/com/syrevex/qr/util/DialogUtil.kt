/*
 * Builds a rating prompt dialog that sends the user either to email feedback or to the app's store
 * page, depending on the star score. getRatingDialog wires up the rating bar, the close button and
 * a looping hand animation. Its rating listener calls toEmail or toGoogle with the Activity that
 * was passed in.
 */
package com.syrevex.qr.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.Toast

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.cy.dialog.BaseDialog
import com.syrevex.qr.R
import com.willy.ratingbar.ScaleRatingBar

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DialogUtil {

    /**
     * Touching outside does not cancel the dialog, so the user closes it with the close icon or by
     * choosing a rating.
     */
    fun getRatingDialog(activity: Activity?):BaseDialog {
        val baseDialog =  BaseDialog(activity)
        baseDialog.contentView(R.layout.dialog_rating)
            .canceledOnTouchOutside(false)
        val rating = baseDialog.findViewById<ScaleRatingBar>(R.id.rating)
        rating.setOnRatingChangeListener { ratingBar, rating, fromUser ->
            if (fromUser && activity != null){
                // Scores of 3 or less, such as 2.5 or 3, open the email chooser and close the
                // dialog at once; 3.5 and above go to the store.
                if (rating<=3){
                    toEmail(activity,"feedback@mail.example")
                    baseDialog.dismiss()
                }else{
                    toGoogle(activity)
                    // Dismissal waits 600 ms after the store intent starts, on a coroutine that is
                    // not tied to any lifecycle.
                    GlobalScope.launch {
                        delay(600)
                        baseDialog.dismiss()
                    }
                }
            }
        }
        baseDialog.findViewById<ImageView>(R.id.close).setOnClickListener {
            baseDialog.dismiss()
        }
        baseDialog.findViewById<LottieAnimationView>(R.id.hand).let {
            it.setAnimation("rating.json")
            // Repeats the hand animation without end.
            it.repeatCount = LottieDrawable.INFINITE
            it.playAnimation()
        }
        return baseDialog
    }

    /**
     * Tries the market: URI first, then the same package on the web store page, and shows a toast
     * if neither resolves to an installed activity.
     */
    fun toGoogle(activity: Activity){
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse("market://details?id=" + activity.packageName)
        val canResolveIntent = intent.resolveActivity(activity.packageManager) != null
        if (canResolveIntent) {
            activity.startActivity(intent)
        } else {
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
            val canResolveIntent1 = intent.resolveActivity(activity.packageManager) != null
            if (canResolveIntent1) {
                activity.startActivity(intent)
            } else {
                Toast.makeText(
                    activity,
                    "You don't have an app market installed, not even a browser!",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
    }

    /**
     * Opens a chooser of apps that handle mailto: for the address; any failure to start it is
     * printed and otherwise ignored.
     */
    fun toEmail(context: Context, address: String) {
        try {
            val uri = Uri.parse("mailto:$address")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra(Intent.EXTRA_EMAIL, uri)
            context.startActivity(Intent.createChooser(intent, "Select Email App"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

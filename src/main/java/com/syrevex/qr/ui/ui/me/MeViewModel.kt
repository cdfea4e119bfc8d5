/*
 * Backs the menu list. items holds the MeBean rows, and itemBinding inflates each row with item_me
 * and passes the shared itemOnClickListener into it as the listener variable. A click is
 * dispatched on the row's title string. The activity field must be set by the host before any
 * click, because each branch starts its screen or intent through it.
 */
package com.syrevex.qr.ui.ui.me

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import com.blankj.utilcode.util.IntentUtils
import com.syrevex.qr.BR
import com.syrevex.qr.R
import com.syrevex.qr.base.BaseViewModel
import com.syrevex.qr.bean.MeBean
import com.syrevex.qr.ui.ui.activity.about.AboutActivity
import com.syrevex.qr.ui.ui.activity.privacy.PrivacyActivity
import me.tatarka.bindingcollectionadapter2.ItemBinding

class MeViewModel : BaseViewModel(){

     val items: ObservableList<MeBean> = ObservableArrayList()
     val itemOnClickListener:OnCreateClickListener = object:OnCreateClickListener{
          override fun onCreateClick(meBean: MeBean) {
              // These titles must match the strings added in init exactly; any other title falls
              // through and nothing happens.
              when(meBean.title){
                  "Contact Us" -> {
                      activity?.let { toEmail(it,"support@qrscanner.example") }
                  }
                  "Share" -> {
                      try {
                          // With a null activity, the !! throws here and the catch swallows it, so
                          // Share does nothing.
                          activity?.startActivity(IntentUtils.getShareTextIntent("https://play.google.com/store/apps/details?id="+activity!!.packageName))
                      } catch (e: Exception) {

                      }
                  }
                  "About US" -> {
                      val intent = Intent(activity, AboutActivity::class.java)
                      activity?.startActivity(intent)
                  }

                  "Privacy Policy","Terms Of User" -> {
                      val intent = Intent(activity,PrivacyActivity::class.java)
                      // Two rows open the same screen, and the title extra tells PrivacyActivity
                      // which one was chosen.
                      intent.putExtra("title",meBean.title)
                      activity?.startActivity(intent)
                  }
                  else -> {

                  }
              }
          }
      }
    val itemBinding :ItemBinding<MeBean> = ItemBinding.of<MeBean> (BR.item, R.layout.item_me).bindExtra(BR.listener,itemOnClickListener)

    /**
     * The add order sets the display order of the five rows. Each call appends again.
     */
    fun init(){
        items.add(MeBean(R.drawable.ic_contact,"Contact Us"))
        items.add(MeBean(R.drawable.ic_me_share,"Share"))
        items.add(MeBean(R.drawable.ic_write,"Terms Of User"))
        items.add(MeBean(R.drawable.ic_privacy,"Privacy Policy"))
        items.add(MeBean(R.drawable.ic_about,"About US"))
    }

    fun toEmail(context: Context, address: String) {
        try {
            val uri = Uri.parse("mailto:$address")
            // ACTION_SENDTO with a mailto URI targets email apps, and the chooser lets the user
            // pick one. A failure to start is only logged.
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra(Intent.EXTRA_EMAIL, uri)
            context.startActivity(Intent.createChooser(intent, "Select Email App"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface OnCreateClickListener{
        fun onCreateClick(meBean: MeBean)
    }
}

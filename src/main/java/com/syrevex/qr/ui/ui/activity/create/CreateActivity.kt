/*
 * Builds an input form for creating a code or editing a saved one, chosen by the integer type in
 * the "extal" bundle extra. initView reads type, title, isUpdate and historyBean, logs one
 * analytics event, and then inflates one of three forms into the container: a single-line edit
 * row, a multi-line text row or a card list. It then binds the create button to that form's
 * validation. Every valid submission goes through toNext, which packs the content with the
 * original type, update flag and history entry into a bundle for ResultCreateActivity via
 * AdManager.showFaceAd. In update mode the form is prefilled from historyBean.content, and card
 * content is stored as "Label:value" lines that are parsed back into the adapter's index map.
 */
package com.syrevex.qr.ui.ui.activity.create

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.syrevex.qr.R
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.adapter.CardAdapter
import com.syrevex.qr.base.BaseActivity
import com.syrevex.qr.bean.CardBean
import com.syrevex.qr.bean.HistoryBean
import com.syrevex.qr.databinding.ActivityCreateBinding
import com.syrevex.qr.ui.ui.activity.report.ReportActivity
import com.syrevex.qr.ui.ui.activity.result.ResultCreateActivity

class CreateActivity : BaseActivity<CreateViewModel,ActivityCreateBinding>() {
    companion object {
        const val REQUEST_CREATE_CODE = 99
    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        // Every extra is nullable. With no "extal" bundle, type, title and isUpdate stay null, so
        // no form branch below matches and the create button gets no listener. With a bundle, a
        // missing type reads as -1.
        val bundle = intent.getBundleExtra("extal")
        val type = bundle?.getInt("type",-1)
        val title = bundle?.getString("title","")
        val isUpdate = bundle?.getBoolean("isUpdate",false)
        val historyBean = bundle?.getParcelable<HistoryBean>("historyBean")
        LogUtils.d("$historyBean  ${historyBean?.id}")
        mBinding.cancel.setOnClickListener {
            onBackPressed()
        }
        // Comparing with false instead of negating is needed because isUpdate is a nullable
        // Boolean; a null value falls into the else branch and logs the history event.
        if (isUpdate == false) {
            when (type) {
                1 -> {
                    FirebaseAnalytics.getInstance(this).logEvent("weblink_anniu_click", null)
                }
                2 -> {
                    FirebaseAnalytics.getInstance(this).logEvent("text_anniu_click", null)

                }
                3 -> {
                    FirebaseAnalytics.getInstance(this).logEvent("mecart_anniu_click", null)

                }
                4 -> {
                    FirebaseAnalytics.getInstance(this).logEvent("vcart_anniu_click", null)

                }
                5 -> {
                    FirebaseAnalytics.getInstance(this).logEvent("email_anniu_click", null)

                }
                6 -> {
                    FirebaseAnalytics.getInstance(this).logEvent("phone_anniu_click", null)

                }
            }
        }else{
            FirebaseAnalytics.getInstance(this).logEvent("lishi_anniu_click", null)

        }
        mBinding.title.text = title
        // Each branch adds exactly one input row to mBinding.container and sets the create
        // button's click listener. The banner is requested for every branch except the card types,
        // and an exception from it is only printed, so the form is still built.
        when (type) {
            1, 5, 6 -> {//url email phone
                try {
                    AdManager.showBan(
                        this,
                        "banner",
                        mBinding.adContainer
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Passing mBinding.root with attachToRoot false only gives the row layout params;
                // the row is then added to container, not to root.
                val row = layoutInflater.inflate(R.layout.layout_edit, mBinding.root, false)
                mBinding.container.addView(row)
                val label = row.findViewById<TextView>(R.id.textView7)
                val edit = row.findViewById<EditText>(R.id.editText)
                if (isUpdate == true) {
                    edit.setText(historyBean?.content)
                }
                when (type) {
                    1 -> {
                        label.text = "Enter URL address"
                    }
                    5 -> {
                        label.text = "Email"
                    }
                    6 -> {
                        label.text = "Enter phone number"
                    }
                }
                mBinding.create.setOnClickListener {
                    // The 200-character cap is checked before any format check, so an overlong
                    // entry shows only this toast.
                    if (edit.text.length > 200) {
                        ToastUtils.showShort("You can enter up to 200 characters")
                        return@setOnClickListener
                    }
                    when (type) {
                        1 -> {//url: check the link format
                            // Accepts either host-like text with a dot, a 2–5 letter ending, an
                            // optional port and an optional path, or a dotted IPv4 address with an
                            // optional http/https scheme. Anything else shows the toast and stays
                            // on the form.
                            if (!RegexUtils.isMatch(".*[a-z0-9]+([-.]{1}[a-z0-9]+)*.[a-z]{2,5}(:[0-9]{1,5})?(/.*)?|^((http://|https://)?([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5]).){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])(:[0-9]{0,5})?(/.*)?\$",
                                    edit.text)
                            ) {
                                ToastUtils.showShort("Please make sure the link is correct")
                            } else {
                                toNext(edit.text.toString(),type,isUpdate,historyBean)
                            }
                        }
                        6 -> {//电话随时能跳转
                            toNext(edit.text.toString(),type,isUpdate,historyBean)
                        }
                        5 -> {//如果是email 则判断是正确email字符串跳转
                            if (RegexUtils.isEmail(edit.text)) {
                                toNext(edit.text.toString(),type,isUpdate,historyBean)
                            } else {
                                ToastUtils.showShort("Please make sure the email is correct")
                            }
                        }
                    }

                }
            }
            2 -> {//文本内容随时能跳转
                try {
                    AdManager.showBan(this, "banner", mBinding.adContainer)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val row = layoutInflater.inflate(R.layout.layout_text, mBinding.root, false)
                mBinding.container.addView(row)
                val edit = row.findViewById<EditText>(R.id.editText)
                if (isUpdate == true) {
                    edit.setText(historyBean?.content)

                }
                mBinding.create.setOnClickListener {
                    if (edit.text.length > 200) {
                        ToastUtils.showShort("You can enter up to 200 characters")
                        return@setOnClickListener
                    }
                    // Empty text is ignored without a toast, so pressing create does nothing until
                    // something is typed.
                    if (edit.text.isNotEmpty()) {
                        toNext(edit.text.toString(),type,isUpdate,historyBean)
                    }
                }
            }
            3, 4 -> {//card types
                val row = layoutInflater.inflate(R.layout.layout_card, mBinding.root, false)
                mBinding.container.addView(row)
                val recyclerView = row.findViewById<RecyclerView>(R.id.recyclerView)
                // The order of these rows fixes each field's index. The adapter's contents map,
                // the label table used when restoring and the hint lookup used when serializing
                // all rely on these positions, so a reorder must be mirrored in the when table
                // below.
                val cards = arrayListOf<CardBean>()
                cards.add(CardBean("First Name", ""))
                cards.add(CardBean("Last Name", ""))
                cards.add(CardBean("Phone", ""))
                cards.add(CardBean("Email", ""))
                cards.add(CardBean("URL", ""))
                cards.add(CardBean("Note", ""))
                cards.add(CardBean("Nickname", ""))
                cards.add(CardBean("Birthday", ""))
                cards.add(CardBean("Address", ""))
                cards.add(CardBean("Title", ""))
                cards.add(CardBean("Organization", ""))
                recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                val adapter = CardAdapter(cards)
                recyclerView.adapter = adapter

                if (isUpdate == true) {
                    val content = historyBean?.content
                    if(content != null){
                        // Each saved line is split on the first colon only, so "Phone:1:2"
                        // restores "1:2" into index 2. A line without a colon, such as the empty
                        // string after the trailing newline, makes split[1] throw and is skipped
                        // by the catch.
                        content.split("\n")?.run {
                            forEach{
                                val split = it.split(":", limit = 2)
                                try {
                                    LogUtils.d(split[0] + "  "+ split[1])
                                    // Labels must match the CardBean hints exactly; an unknown
                                    // label maps to -1 and its value is dropped.
                                    val index = when(split[0]){
                                        "First Name" -> 0
                                        "Last Name" -> 1
                                        "Phone" -> 2
                                        "Email" -> 3
                                        "URL" -> 4
                                        "Note" -> 5
                                        "Nickname" -> 6
                                        "Birthday" -> 7
                                        "Address" -> 8
                                        "Title" -> 9
                                        "Organization" -> 10
                                        else -> -1
                                    }
                                    if(index != -1)
                                        adapter.contents.put(index,split[1])
                                }catch (e:Exception){

                                }

                            }
                        }
                    }
                    // Called after contents has been filled, so the list is redrawn with the
                    // restored values.
                    adapter.notifyDataSetChanged()
                }
                mBinding.create.setOnClickListener {
                    if (adapter.contents != null && (adapter.contents.isNotEmpty())) {
                        // First Name is the one required field. Only the presence of key 0 in
                        // contents is checked here, not its value.
                        if (!adapter.contents.containsKey(0)) {
                            ToastUtils.showShort("You must input your firstName")
                            return@setOnClickListener
                        }
                        var result = ""
                        for (entry in adapter.contents.entries) {
                            Log.d("input", entry.value)
                            try {
                                // Rebuilds the "Label:value" lines in the map's iteration order,
                                // each ending with a newline. For example, {0:"Ann", 2:"555"}
                                // gives "First Name:Ann\nPhone:555\n". A key outside the eleven
                                // rows throws and is skipped.
                                result += cards[entry.key].hint + ":" + entry.value + "\n"
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (result != "") {
                            toNext(result,type,isUpdate,historyBean)
                        }
                    } else {
                        ToastUtils.showShort("You must input your firstName")
                    }
                }

            }
            // Types 10, 11, 12, 13 and 15 share one single-line form; only the prefilled prefix
            // differs between them.
            10, 11, 12, 13, 15 -> {//url类型
                try {
                    AdManager.showBan(
                        this,
                        "banner",
                        mBinding.adContainer
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val row = layoutInflater.inflate(R.layout.layout_edit, mBinding.root, false)
                mBinding.container.addView(row)
                val edit = row.findViewById<EditText>(R.id.editText)
                // The fixed link prefix is written only for a new entry, so editing shows the
                // saved link as it was stored.
                if (isUpdate == true) {
                    edit.setText(historyBean?.content)
                } else {
                    // prefill the link prefix only for a new entry
                    when (type) {
                        10 -> {
                            edit.setText("https://www.facebook.com/")
                        }
                        11 -> {
                            edit.setText("https://www.twitter.com/")
                        }
                        12 -> {
                            edit.setText("https://www.linkedin.com/in/")
                        }
                        13 -> {
                            edit.setText("http://www.youtube.com/watch?v=")
                        }
                        15 -> {
                            edit.setText("http://itunes.apple.com/app/")
                        }
                    }
                }
                mBinding.create.setOnClickListener {
                    if (edit.text.length > 200) {
                        ToastUtils.showShort("You can enter up to 200 characters")
                        return@setOnClickListener
                    }
                    // These types are checked with RegexUtils.isURL rather than the custom pattern
                    // used for type 1.
                    if (RegexUtils.isURL(edit.text)) {
                        toNext(edit.text.toString(),type,isUpdate,historyBean)
                    } else {
                        ToastUtils.showShort("Please make sure the link is correct")
                    }
                }
            }
        }
    }

    /**
     * Puts only non-null values into the bundle, so a null argument leaves its key absent instead
     * of being stored. The content is either the raw text or the serialized card lines, and type,
     * isUpdate and historyBean are passed on unchanged.
     */
    private fun toNext(content:String?,type: Int?,isUpdate: Boolean?,historyBean:HistoryBean?){
        // Logged on every valid submission, before the ad call.
        FirebaseAnalytics.getInstance(this).logEvent("create_anniu_click", null)
        val bundle = Bundle()
        if(content != null){
            bundle.putString("content",content)
        }
        if(type != null){
            bundle.putInt("type",type)
        }
        if(isUpdate != null){
            bundle.putBoolean("isUpdate",isUpdate)
        }
        if(historyBean != null){
            bundle.putParcelable("historyBean",historyBean)
        }
        // Hands the bundle and ResultCreateActivity to AdManager.showFaceAd under the
        // "scan-finish" slot; no other navigation is started here.
        AdManager.showFaceAd(
            "scan-finish",
            this,
            ResultCreateActivity::class.java,
            bundle)
    }


    /**
     * When the "returnad" preference is true, showFaceAd is called with ReportActivity, an empty
     * bundle and a final false flag. Any exception from it is swallowed, so finish runs on every
     * back press.
     */
    override fun onBackPressed() {
        if (SPStaticUtils.getBoolean("returnad",false)) {
            try {
                AdManager.showFaceAd("scan-finish",this,ReportActivity::class.java,Bundle(),false)
            }catch (e:Exception){
            }
        }
        finish()
    }

    /**
     * Only forwards to the base class and handles no request code; the suppression covers the
     * deprecated override.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Nothing is loaded here, because all setup is done in initView from the intent extras.
     */
    override fun initData() {

    }
}

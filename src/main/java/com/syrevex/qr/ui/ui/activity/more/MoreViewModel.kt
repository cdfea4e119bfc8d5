/*
 * Supplies the data-bound lists of creatable code types and one shared click handler. initItem
 * fills items with the six basic types (1 to 6) and itemExtals with five link types (10 to 13 and
 * 15). itemBinding binds each MoreBean to item_more as item and passes itemOnClickListener as
 * listener. A click sends the bean's type and title to CreateActivity, either through
 * AdManager.showFaceAd when the "openfloder" preference is true, or directly with an Intent.
 */
package com.syrevex.qr.ui.ui.activity.more

import android.content.Intent
import android.os.Bundle
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import com.blankj.utilcode.util.SPStaticUtils
import com.syrevex.qr.BR
import com.syrevex.qr.R
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.base.BaseViewModel
import com.syrevex.qr.bean.MoreBean
import com.syrevex.qr.ui.ui.activity.create.CreateActivity
import me.tatarka.bindingcollectionadapter2.ItemBinding

class MoreViewModel :BaseViewModel() {

    /**
     * 自定义回调接口
     */
    interface OnCreateClickListener {
        fun onCreateClick(createCodeBean: MoreBean)
    }

    /**
     * 生成二维码列表数据源
     */
    val items: ObservableList<MoreBean> = ObservableArrayList<MoreBean>()
    /**
     * 生成二维码点击事件
     */
    val itemOnClickListener: OnCreateClickListener = object  : OnCreateClickListener{
        // Tapping "E-Mail", for example, puts type 5 and title "E-Mail" in the bundle; isUpdate is
        // always false from this list.
        override fun onCreateClick(createCodeBean: MoreBean) {
            val bundle = Bundle()
            bundle.putInt("type",createCodeBean.type)
            bundle.putString("title",createCodeBean.title)
            bundle.putBoolean("isUpdate",false)
            // The preference defaults to false, so the direct Intent path is taken unless the flag
            // was stored as true.
            if (SPStaticUtils.getBoolean("openfloder",false)){
                // If activity is null, nothing is shown on this path.
                activity?.let {
                    AdManager.showFaceAd("scan-finish",it,CreateActivity::class.java,bundle)
                }
            }else{
                val intent = Intent(activity, CreateActivity::class.java)
                // The whole bundle travels under the single key "extal" rather than as separate
                // extras.
                intent.putExtra("extal",bundle)
                activity?.startActivity(intent)
            }

        }

    }
    /**
     * 条目的绑定
     */
    val itemBinding: ItemBinding<MoreBean> = ItemBinding.of<MoreBean>(BR.item, R.layout.item_more)
        .bindExtra(BR.listener,itemOnClickListener )

    /**
     * Appends without clearing, so a second call would add duplicate entries to both lists.
     */
    fun initItem(){
        items.add(
            MoreBean(
                R.drawable.ic_top_type_link,
                "Weblink",
                1
            )
        )
        items.add(
            MoreBean(
                R.drawable.ic_top_type_text,
                "Text",
                2
            )
        )

        items.add(
            MoreBean(
                R.drawable.ic_top_type_mecart,
                "Contact-mecart",
                3
            )
        )
        items.add(
            MoreBean(
                R.drawable.ic_top_type_vcart,
                "Contact-vcart",
                4
            )
        )
        items.add(
            MoreBean(
                R.drawable.ic_top_type_email,
                "E-Mail",
                5
            )
        )
        items.add(
            MoreBean(
                R.drawable.ic_top_type_phone,
                "Phone Number",
                6
            )
        )
        // The remaining entries go to itemExtals rather than items.
        itemExtals.add(
            MoreBean(
                R.drawable.facebook,
                "Facebook Profile",
                10
            )
        )
        itemExtals.add(
            MoreBean(
                R.drawable.twitter,
                "Twitter profile",
                11
            )
        )
        itemExtals.add(
            MoreBean(
                R.drawable.linkin,
                "Linkedin profile",
                12
            )
        )
        itemExtals.add(
            MoreBean(
                R.drawable.youtube,
                "Youtube Video",
                13
            )
        )
        itemExtals.add(
            MoreBean(
                R.drawable.appstore,
                "App Store",
                15
            )
        )


    }
    /**
     * Initialized at construction like the other properties, so it already exists when initItem
     * runs, even though it is declared below it.
     */
    val itemExtals: ObservableList<MoreBean> = ObservableArrayList<MoreBean>()

}

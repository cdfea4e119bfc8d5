/*
 * Backs the home screen with two lists: a fixed grid of seven code-type entries bound through
 * itemBinding, and a history list loaded from the database into historyAdapter. initData must run
 * first, because it fills the grid and registers the history click handlers; refreshData only
 * reloads history. Tapping a grid entry or a history row opens a create or result screen. It goes
 * through AdManager when the "openfloder" preference is true, and through a plain Intent
 * otherwise. connect turns each configured rule into a VPN connect task aimed at the fastest
 * measured node and passes the tasks to the given VpnInstance.
 */
package com.syrevex.qr.ui.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.syrevex.ConfigManager
import com.syrevex.qr.App
import com.syrevex.qr.BR
import com.syrevex.qr.R
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.adapter.HistoryAdapter
import com.syrevex.qr.base.BaseViewModel
import com.syrevex.qr.bean.CreatCodeBean
import com.syrevex.qr.bean.HistoryBean
import com.syrevex.qr.bean.db.DatabaseManager
import com.syrevex.qr.bean.net.GroupBean
import com.syrevex.qr.ui.ui.activity.create.CreateActivity
import com.syrevex.qr.ui.ui.activity.more.MoreActivity
import com.syrevex.qr.ui.ui.activity.result.ResultCreateActivity
import com.syrevex.qr.ui.ui.activity.result.ResultScanActivity
import com.syrevex.qr.vpn.VpnUtils
import com.securescanerqr.ikev2.Ikev2
import com.securescanerqr.openvpn.OpenVpn
import com.securescanerqr.vpncore.VpnListener
import com.securescanerqr.vpncore.base.VpnInstance
import com.securescanerqr.vpncore.bean.ConnectTask
import com.securescanerqr.vpncore.bean.Connection

import kotlinx.coroutines.runBlocking

import me.tatarka.bindingcollectionadapter2.ItemBinding

class HomeViewModel : BaseViewModel()  {

    interface OnCreateClickListener {
        fun onCreateClick(createCodeBean: CreatCodeBean)
    }

    interface OnHistoryClickListener {
        fun onHistoryClick(historyBean: HistoryBean)
    }
    override fun onCleared() {
        super.onCleared()

    }
    /**
     * Clears earlier connection info, then returns early in two cases. When App.loc is "CN" it
     * shows a toast. When no fastest node is known yet, it starts pinging App.vpslist so that a
     * later call can succeed. Otherwise each ConfigManager.rule becomes one ConnectTask:
     * connectfun 1 selects OpenVpn, and any other value selects Ikev2.
     */
    suspend fun connect(vpn: VpnInstance, context: Context){
        VpnListener.connectInfoList.clear()
        if(App.loc.equals("CN")){
            ToastUtils.showLong("因政策原因,本服務暫停在中國大陸區使用,謝謝諒解。")
            return
        }
        if(VpnUtils.fastVpsNode==null){
            ToastUtils.showLong("Preparing, please try again later")
            try {
                VpnUtils.vpsping(
                    App.vpslist as MutableList<GroupBean>
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // Reads the node into a local so one non-null value is used throughout the loops below.
        val fastVpsNode = VpnUtils.fastVpsNode ?: return

        val connectTasks : ArrayList<ConnectTask> = ArrayList()
        ConfigManager.rule.forEach {
            val vpnType = if (it.connectfun==1) OpenVpn.TYPE
            else Ikev2.TYPE
            val connections = ArrayList<Connection>()
            it.connectcfs?.forEach { connectcf->
                var vpnport: String? = null
                // connecttp 1 builds a connection with the boolean false and a random port from
                // the node's tcpport list. For example, if getOpenTcpPort yields three ports, an
                // index from 0 to 2 is picked at random. Any other connecttp sets the boolean to
                // true and takes the port from the UDP list for OpenVpn, or from ikevport for
                // Ikev2. The timeout defaults to 15 when connectouttimeout is null.
                val connection=if (connectcf.connecttp==1){
                    vpnport = fastVpsNode.tcpport?.let { port -> VpnUtils.getOpenTcpPort(port) }
                        ?.let { ports -> ports[(0 until ports.size).random()] }
                    LogUtils.d("vpnport${vpnport}")
                    Connection(fastVpsNode.aliename,fastVpsNode.vpshost,vpnport,false,connectcf.connectouttimeout?:15)
                }else{
                        vpnport = if (it.connectfun==1) {
                            val udpPorts = fastVpsNode.tcpport?.let { port -> VpnUtils.getOpenUdpPort(port) }
                            LogUtils.d(udpPorts)
                            udpPorts?.let { ports -> ports[(0 until ports.size).random()] }
                        }
                        else{
                            fastVpsNode.ikevport?.let { port -> VpnUtils.getIkevPort(port) }
                                ?.let { ports -> ports[(0 until ports.size).random()] }
                        }
                    LogUtils.d("vpnport${vpnport}")
                    Connection(fastVpsNode.aliename,fastVpsNode.vpshost,vpnport,true,connectcf.connectouttimeout?:15)
                }
                connections.add(connection)
            }

            // Each rule adds one task; when connectcfs is null the task has an empty connection
            // list.
            connectTasks.add(ConnectTask(vpnType,connections))
        }

        // Start connection
        vpn.autoConnect(context, connectTasks)
    }
    /**
     * Grid entries, filled only by buildCreateData.
     */
    val items: ObservableList<CreatCodeBean> = ObservableArrayList()
    val historyClickListener: OnHistoryClickListener=object : OnHistoryClickListener {
        override fun onHistoryClick(historyBean: HistoryBean) {
        }
    }
    val itemOnClickListener: OnCreateClickListener = object : OnCreateClickListener {
        override fun onCreateClick(createCodeBean: CreatCodeBean) {

            // Type 7 is the "More" entry and opens MoreActivity. Every other type, including null,
            // opens CreateActivity with the bundle under the "extal" extra.
            if (createCodeBean.type?.equals(7) != true) {
                // The title is only added when type is non-null, and isUpdate false tells the
                // target screen it is a new code.
                val extra = Bundle().apply {
                    createCodeBean.type?.let {
                        putInt("type", it)
                    }
                    createCodeBean.type?.let {
                        putString("title", createCodeBean.title)
                    }
                    putBoolean("isUpdate", false)
                }
                //广告调整
                if (SPStaticUtils.getBoolean("openfloder",false)){
                    activity?.let { it->
                        AdManager.showFaceAd("scan-finish", it,CreateActivity::class.java,extra)
                    }
                }else{
                    var intent =
                        Intent(activity, CreateActivity::class.java)
                    intent.putExtra("extal", extra)
                    // activity comes from BaseViewModel; when it is null, nothing is started.
                    activity?.let { activity?.startActivity(intent) }
                }


            } else {
                activity?.let { activity?.startActivity(
                    Intent(
                        activity, MoreActivity::class.java
                    )
                ) }
            }

        }
    }

    /**
     * The same list instance is handed to HistoryAdapter, so clearing or adding here edits the
     * adapter's data directly.
     */
    val history: ArrayList<HistoryBean> = ObservableArrayList()
    val historyAdapter = HistoryAdapter(history)

    /**
     * Clears history first so repeated calls don't duplicate rows. The database read runs inside
     * runBlocking, so the calling thread waits until getHomeList returns, and a null result leaves
     * the list empty.
     */
    fun initData() {
        history.clear()
        buildCreateData()
        runBlocking {
            DatabaseManager.db.historyDao.getHomeList()?.forEach {
                history.add(it)
            }
        }

        // Only taps on these two views reach the listener below.
        historyAdapter.addChildClickViewIds(R.id.content,R.id.textView12)
        historyAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // The content view reopens the record with isUpdate true and the bean itself as a
                // Parcelable. isScan 1 goes to ResultScanActivity, and any other value, including
                // null, goes to ResultCreateActivity.
                if (view.id==R.id.content){
                    val extra = Bundle()
                    val itembean = historyAdapter.data[position]
                    itembean.type?.let {
                        extra.putInt("type", it)
                    }
                    extra.putBoolean("isUpdate", true)
                    extra.putParcelable("historyBean",itembean)
                    //广告调整
                    if (SPStaticUtils.getBoolean("openfloder",false)){
                        activity?.let { it->
                            if (itembean.isScan!=1){
                                AdManager.showFaceAd("scan-finish", it,ResultCreateActivity::class.java,extra)
                            }else{
                                AdManager.showFaceAd("scan-finish", it,ResultScanActivity::class.java,extra)
                            }

                        }
                    }else{
                        if (itembean.isScan!=1){
                            var intent =
                                Intent(activity, ResultCreateActivity::class.java)
                            intent.putExtra("extal", extra)
                            activity?.let { activity?.startActivity(intent) }
                        }else{
                            var intent =
                                Intent(activity, ResultScanActivity::class.java)
                            intent.putExtra("extal", extra)
                            activity?.let { activity?.startActivity(intent) }

                        }

                    }


                }else if (view.id==R.id.textView12){
                    // The item is fetched before removeAt so it can still be passed to delete. The
                    // row leaves the adapter first, and any exception from delete is caught, so
                    // the adapter change is kept either way.
                    val removedItem = historyAdapter.getItem(position)
                    historyAdapter.removeAt(position)
                    runBlocking {
                        try {

                            DatabaseManager.db.historyDao.delete(removedItem)
                        }catch (e:Exception){
                        }

                    }
                }

            }

        })
    }
    /**
     * Reloads history without touching the grid or the click handlers. loadMoreComplete resets the
     * adapter's load-more state, and notifyDataSetChanged is needed because the list was edited
     * directly rather than through the adapter.
     */
    fun refreshData() {

        history.clear()
        runBlocking {
            DatabaseManager.db.historyDao.getHomeList()?.forEach {
                history.add(it)
            }

            historyAdapter.loadMoreModule.loadMoreComplete()
        }
        historyAdapter.notifyDataSetChanged()

    }



    /**
     * The numbers 1 to 7 are the type values that onCreateClick reads; 7 is the one that routes to
     * MoreActivity.
     */
    private fun buildCreateData() {

        items.clear()
        items.add(CreatCodeBean("Weblink",R.drawable.ic_top_type_link,1))
        items.add(CreatCodeBean("Text",R.drawable.ic_top_type_text,2))
        items.add(CreatCodeBean("Mecart",R.drawable.ic_top_type_mecart,3))
        items.add(CreatCodeBean("Vcart",R.drawable.ic_top_type_vcart,4))
        items.add(CreatCodeBean("E-Mail",R.drawable.ic_top_type_email,5))
        items.add(CreatCodeBean("Phone Number",R.drawable.ic_top_type_phone,6))
        items.add(CreatCodeBean("More",R.drawable.ic_top_type_more,7))
    }
    /**
     * Binds each CreatCodeBean to item_home_create as BR.item and passes itemOnClickListener as
     * BR.listener, so taps in the layout call onCreateClick. This property is declared after
     * itemOnClickListener, which must already be initialized here, or bindExtra would receive
     * null.
     */
    val itemBinding: ItemBinding<CreatCodeBean> = ItemBinding.of<CreatCodeBean>(
        BR.item,
        R.layout.item_home_create
    ).bindExtra(BR.listener,itemOnClickListener)


}

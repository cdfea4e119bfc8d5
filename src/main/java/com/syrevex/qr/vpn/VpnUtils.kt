/*
 * Loads VPN credentials and a server list from files in app storage, copying them from assets when
 * missing or unreadable, then pings the servers and picks a node. initVpn configures the OpenVPN
 * and IKEv2 profiles from the config JSON and then calls readyVps. readyVps parses the server JSON
 * into groups keyed by groupnm and stores them in App.vpslist. It then blocks while vpsping
 * measures every server concurrently, marks each group's fastest reachable server, sorts the
 * groups, sets fastVpsNode from the preferred country and passes the collected states to
 * NetWorkRequest.upPing.
 */
package com.syrevex.qr.vpn

import android.content.Context
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.orhanobut.logger.Logger
import com.syrevex.qr.App
import com.syrevex.qr.bean.net.GroupBean
import com.syrevex.qr.bean.net.Serverstate
import com.syrevex.qr.bean.net.Vpsserver
import com.syrevex.qr.net.NetWorkRequest
import com.syrevex.qr.util.PingUtil
import com.securescanerqr.ikev2.Ikev2Profile
import com.securescanerqr.openvpn.OpenVpnProfile
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

object VpnUtils {


    /**
     * Keeps only entries containing the exact, case-sensitive "udp:" and strips it, so
     * "udp:500,tcp:443,udp:4500" gives ["500", "4500"]. An empty string splits to [""] and yields
     * an empty list.
     */
    fun getIkevPort(ports: String):  List<String>{
        val entries: List<String> = ports.split(",")
        val result: MutableList<String> = ArrayList()
        for (s in entries) {
            if (s.contains("udp:")) {
                result.add(s.replace("udp:", ""))
            }
        }
        return result
    }

    /**
     * For example, "tcp:443,udp:1194" gives ["443"].
     */
    fun getOpenTcpPort(ports: String): List<String> {
        val entries: List<String> = ports.split(",")
        val result: MutableList<String> = ArrayList()
        for (s in entries) {
            if (s.contains("tcp", true)) {
                result.add(s.replace("tcp:", ""))
            }
        }
        return result
    }

    fun getOpenUdpPort(ports: String): List<String> {
        val entries: List<String> = ports.split(",")
        val result: MutableList<String> = ArrayList()
        for (s in entries) {
            // Unlike getIkevPort, this matches "udp" anywhere in an entry and ignores case, so an
            // entry without the colon is kept as it stands.
            if (s.contains("udp", true)) {
                result.add(s.replace("udp:", ""))
            }
        }
        return result
    }

    /**
     * 初始化
     */
    fun initVpn(context: Context) {
        val path = context.filesDir.absolutePath+"/"+"vpsConfig.txt"
        // Copies the asset only when the file is absent, so a file already in storage is read as
        // it is.
        if (!FileUtils.isFileExists(path)) {
            ResourceUtils.copyFileFromAssets(
                "vpsConfig.txt",
                path
            )
            LogUtils.d("内置写入Vps配置成功")
        }
        // If reading or parsing fails, the asset is copied to the path again and re-read. A second
        // failure throws out of initVpn.
        val vpsconfig = try {
            JSONObject(com.syrevex.qr.util.FileUtils.readFileData(context, "vpsConfig.txt"))
        } catch (e: Exception) {

            ResourceUtils.copyFileFromAssets(
                "vpsConfig.txt",
                path
            )
            LogUtils.d("内置写入Vps配置成功")
            JSONObject(com.syrevex.qr.util.FileUtils.readFileData(context, "vpsConfig.txt"))
        }
        // org.json getString throws when a key is absent, so opKey, vName, vPwd, vhost and ivKey
        // must all be present before any profile is changed past that point.
        val opKey = vpsconfig.getString("opKey")
        OpenVpnProfile.setCert(opKey)
        Ikev2Profile.setUserName(vpsconfig.getString("vName"))
        Ikev2Profile.setPassword(vpsconfig.getString("vPwd"))
        Ikev2Profile.setRemoteId(vpsconfig.getString("vhost"))
        val ivKey = vpsconfig.getString("ivKey")
        Ikev2Profile.storeCertificate(ivKey)

        // Runs only after both profiles are configured, so pinging starts with credentials in
        // place.
        readyVps(context)

    }
    /**
     * 准备VPS节点
     */
    fun readyVps(context: Context) {
        val path = context.filesDir.absolutePath+"/"+"vps.txt"
        if (!FileUtils.isFileExists(path)) {
            ResourceUtils.copyFileFromAssets(
                "vps.txt",
                path
            )
            LogUtils.d("内置写入Vps")
        }
        // Uses the same recovery as initVpn: recopy from assets and re-read once, letting a second
        // failure propagate.
        val str = try {
            val vpsConfig = com.syrevex.qr.util.FileUtils.readFileData(context, "vps.txt")
            Logger.d(vpsConfig)
            vpsConfig
        } catch (e: Exception) {
            // Fallback: copy again from assets and re-read
            ResourceUtils.copyFileFromAssets(
                "vps.txt",
                path
            )
            LogUtils.d("内置写入Vps配置成功")
            val vpsConfig = com.syrevex.qr.util.FileUtils.readFileData(context, "vps.txt")
            Logger.d(vpsConfig)
            vpsConfig
        }

        // App.vpslist is set before pinging because vpsping then updates these same GroupBean
        // objects in place (ping, fastVps) and reorders the list.
        App.vpslist = parseVpsList(App.appContext, str)


        // runBlocking holds the calling thread until every ping and the upload call finish. Any
        // exception is printed and swallowed, leaving App.vpslist as parsed.
        runBlocking {
            //开始测速vps
            withContext(Dispatchers.IO) {
                try {
                    // The cast holds because parseVpsList builds its result with mutableListOf,
                    // and vpsping needs a mutable list to sort it.
                    vpsping(App.vpslist as MutableList<GroupBean>)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    fun parseVpsList(context: Context?, vpsStr: String?): List<GroupBean> {


        // Each element must carry all seven fields as strings. A missing or non-string value makes
        // its cast throw, which aborts the whole parse.
        val vps = JSON.parseArray(vpsStr)
        val list = mutableListOf<Vpsserver>()
        for (i in 0 until vps.count()) {
            val jsonObject = vps.getJSONObject(i)
            val vpshost = jsonObject.get("vpshost") as String
            val aliename = jsonObject.get("aliename") as String
            val groupnm = jsonObject.get("groupnm") as String
            val smallcountry = jsonObject.get("smallcountry") as String
            val tcpport = jsonObject.get("tcpport") as String
            val ikevport = jsonObject.get("ikevport") as String
            val countryname = jsonObject.get("countryname") as String
            val vpsserver = Vpsserver(
                aliename,
                "",
                countryname,
                groupnm,
                "",
                ikevport,
                0,
                smallcountry,
                tcpport,
                0,
                vpshost
            )//把字段装进对象
            list.add(vpsserver)//添加对象到list里面
        }

        //先分组

        val groups =
            makeGroup(list)

        //再把分组之后的map按照分组变成list

        val grouplist = mutableListOf<GroupBean>()

        // Group order follows HashMap iteration, not the order in the input, until vpsping sorts
        // by ping.
        groups.forEach {

            val group = it.value

            // group[0] exists because makeGroup creates a group only while adding a member to it.
            val model = group[0]  //因为组成员都一样所以只取第一个值
            val groupnm = model.groupnm ?: ""//不为空
            val smallcountry = model.smallcountry ?: ""
            grouplist.add(GroupBean(group, groupnm, smallcountry))

        }

        return grouplist
    }

    /**
     * Buckets servers by groupnm; a null name becomes the key "" so those servers share one group.
     * Servers with groupnm A, B, A give {A: [s1, s3], B: [s2]}.
     */
    fun makeGroup(list: List<Vpsserver>): Map<String, List<Vpsserver>> {
        val map = HashMap<String, MutableList<Vpsserver>>()
        var key: String
        for (info in list) {
            key = info.groupnm ?: "" //获得当前的key值
            if (map.containsKey(key)) {//如果map中包含此key值，则直接加入该组
                map[key]!!.add(info)
            } else { //不包含，则新建分组，然后加入map中
                val group: MutableList<Vpsserver> = ArrayList()
                group.add(info)
                map[key] = group
            }
        }
        return map
    }


    /**
     * Null until vpsping finishes, and left unchanged if no node could be chosen.
     */
    var fastVpsNode: Vpsserver? = null

    /**
     * 开始测速vps
     * @param grouplist MutableList<GroupBean>?
     */
    suspend fun vpsping(grouplist: MutableList<GroupBean>?) {
        // Runs one async per group and, inside it, one async per server, so results from many
        // threads meet in shared lists.
        withContext(Dispatchers.IO) {

            // A thread-safe list is needed because the concurrent ping jobs add to it. It accepts
            // the null entries produced when a server lacks a name, country or host.
            val vpsstatelist = CopyOnWriteArrayList<Serverstate?>()

            //测速组
            val deferredList = mutableListOf<Deferred<Any?>>()
            //开启多线程测速
            grouplist?.forEach { groupbean ->
                val deferred = async {
                    //开启多线程测速
                    val pingJobs = mutableListOf<Deferred<Any>>()
                    groupbean.vpslist?.forEach { vpsserver ->
                        val pingJob = async {
                            // A missing host gets 1000.0f, the same value the selection below
                            // treats as unreachable.
                            vpsserver.ping =
                                vpsserver.vpshost?.let { PingUtil.ping(it) } ?: 1000.0f
                            //添加测速结果返回给服务器
                            vpsstatelist.add(
                                vpsserver.aliename?.let { aliename ->
                                    vpsserver.smallcountry?.let { smallcountry ->
                                        vpsserver.vpshost?.let { vpshost ->
                                            Serverstate(
                                                aliename,
                                                smallcountry,
                                                vpshost,
                                                vpsserver.ping.toInt()
                                            )
                                        }
                                    }
                                }
                            )
                        }

                        pingJobs.add(pingJob)
                    }
                    //等待vps节点测速完成
                    pingJobs.forEach {
                        // The group's fastest server can be chosen only after all of its pings are
                        // recorded.
                        it.join()
                    }
                    //测速完成后当前分组个vps比对找出最快vps用来显示
                    //取当前分组最快节点使用的ping值为最快节点
                    //先定义一个最大值
                    var fastPing = 1000.0f
                    // Pings 1000, 80, 0.5, 60 give: 1000 skipped (not below 1000), 80 becomes
                    // fastest, 0.5 rejected with the group keeping 80, then 60 becomes fastVps. If
                    // no ping is below 1000, the group's ping and fastVps are not touched.
                    groupbean.vpslist?.forEach { vpsserver ->
                        if (vpsserver.ping < fastPing) {//如果当前vps的ping值小于上一次的最大值
                            // Pings at or below 1.0 and the 1000 fallback count as unreachable and
                            // never become fastVps; the group keeps the fastest ping found so far.
                            if (vpsserver.ping <= 1.0f || vpsserver.ping == 1000.0f
                            ) {
                                groupbean.ping = fastPing//小于触底值或者不通 保留已测得的最快ping值,没有则为1000
                            } else {
                                fastPing = vpsserver.ping
                                groupbean.ping = vpsserver.ping//否则取当前节点的ping值
                                groupbean.fastVps = vpsserver//当前节点也最为最快节点显示
                            }

                        }
                    }
                }
                deferredList.add(deferred)
            }
            //等待测速完成
            deferredList.forEach {
                // Sorting and selection need every group's ping settled first.
                it.join()
            }
            //测速完毕
            //找出最快
            //先按照ping值排序
            grouplist?.apply {
                if (this.size > 1)
                    // Sorts in place, so the caller's list, here App.vpslist, ends up ordered by
                    // ascending ping.
                    this.sortBy { it.ping } //升序排序
            }

            //先取出指定的国家 "us"  找出active的延迟最低的节点
            val topcountry = CopyOnWriteArrayList<GroupBean>()


            grouplist?.forEach { bean ->
                val topTag =
                    SPStaticUtils.getString("topTag", "us")
                val wantedCountry = topTag.uppercase(Locale.getDefault())
                val groupCountry = bean.scountry?.uppercase(Locale.getDefault())
                if (wantedCountry == groupCountry) {
                    LogUtils.d("")
                    topcountry.add(bean)
                }
            }
            val countryList = ArrayList<GroupBean>(topcountry)
            if (countryList.size > 1)
                countryList.sortBy { it.ping } //升序排序
            //根据倍率筛选
            val nearFastest = CopyOnWriteArrayList<GroupBean>(countryList)
            try {
                for (i in nearFastest) {

                    // Keeps groups within 1.2 times the fastest: pings 50, 55, 70 give a limit of
                    // 60, so 70 is dropped. The copy-on-write list lets the loop remove items from
                    // the snapshot it iterates, and index 0 stays the fastest.
                    if (i.ping > (nearFastest[0].ping * 1.2)) {
                        nearFastest.remove(i)
                    }
                }
                LogUtils.d("topcountry", nearFastest)
                // Picks one of the near-fastest groups at random. With no matching country the
                // range is empty, random() throws, and the catch below is used.
                fastVpsNode = nearFastest[(0 until nearFastest.size).random()].fastVps
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    // Falls back to the overall fastest group's node. An empty or null grouplist
                    // leaves fastVpsNode as it was.
                    fastVpsNode = grouplist?.get(0)?.fastVps
                } catch (e: Exception) {
                }
            }

            //开始上报测速信息
            //上传测速信息
            NetWorkRequest.upPing(vpsstatelist)

        }
    }
}

/*
 * Wraps one Retrofit service in a singleton whose suspend functions each build a JSON body from
 * BaseJson().getcommon(), post it, and fold the reply into App fields, shared preferences, local
 * files or analytics events. getip stores location strings on App, and getConfig hands config data
 * to ConfigManager. getVps saves the server list and, when the reply's certver is higher than the
 * stored one, calls getVer to fetch and save the matching config. upPing and upState report ping
 * results and per-port connection outcomes, and upState sends App.iploc, so it carries whatever
 * getip last stored.
 */
package com.syrevex.qr.net

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.syrevex.ConfigManager
import com.syrevex.qr.App
import com.syrevex.qr.bean.net.NowServer
import com.syrevex.qr.bean.net.PortInfo
import com.syrevex.qr.bean.net.Serverstate
import com.syrevex.qr.util.FileUtils
import com.syrevex.qr.vpn.VpnUtils
import com.securescanerqr.vpncore.VpnListener
import com.securescanerqr.vpncore.base.VPN
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

object NetWorkRequest {
    /**
     * Created once in init from RetrofitUtils.retrofit; every request function below goes through
     * this instance.
     */
    var service: NetService

    init {
        service = RetrofitUtils.retrofit.create(NetService::class.java)
    }

    //获取ip
    suspend fun getip() {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body: RequestBody =
            RequestBody.create(mediaType, BaseJson().getcommon().toString())
        try {
            val response = service.getip(body)
            // Missing data or fields fall back to empty strings, so a successful reply always
            // overwrites both values.
            App.iploc = response.data?.iploc ?: ""
            App.loc = response.data?.smallcountry ?: ""
            LogUtils.d(response)
        } catch (e: Exception) {
            // On failure App.iploc and App.loc keep their previous values.
            LogUtils.d(e.message)
        }
    }

    //CONFIG
    suspend fun getConfig() {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body: RequestBody =
            RequestBody.create(mediaType, BaseJson().getcommon().toString())
        try {
            // The success event is sent once the request has returned; a failure logs the fail event.
            val response = service.getConfig(body)
            val bundle = Bundle()
            bundle.putString("status", "success")
            App.appContext?.let {
                FirebaseAnalytics.getInstance(it)
                    .logEvent("quanju_laqu_config", bundle)
            }
            // refreshAd runs before initSp on the same data, and both are skipped when data is
            // null.
            response.data?.let {
                ConfigManager.refreshAd(it)
            }
            response.data?.let {
                ConfigManager.initSp(it)
            }
            LogUtils.d(response)
        } catch (e: Exception) {
            LogUtils.d(e.message)
            val bundle = Bundle()
            bundle.putString("status", "fail")
            bundle.putString("msg", e.message)
            App.appContext?.let {
                FirebaseAnalytics.getInstance(it)
                    .logEvent("quanju_laqu_config", bundle)
            }
        }
    }

    /**
     * url is passed straight to the service call; ver is recorded only after a 200 reply, so a
     * failed fetch keeps the old stored version and the next getVps tries again.
     */
    suspend fun getVer(url: String, ver: Int) {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body: RequestBody =
            RequestBody.create(mediaType, BaseJson().getcommon().toString())
        try {
            val response = service.getVer(body, url)
            if (response.code == 200) {
                SPStaticUtils.put("certver", ver)
                FileUtils.writeFileData(App.appContext, "vpsConfig.txt", JSON.toJSONString(response.data))
            }
        } catch (e: Exception) {
            LogUtils.d(e.message)
        }
    }

    //VPS列表更新
    suspend fun getVps() {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body: RequestBody =
            RequestBody.create(mediaType, BaseJson().getcommon().toString())
        try {
            val response = service.getVps(body)
            // The list is serialized before the code check but written to vps.txt only on a 200
            // reply.
            val data = JSON.toJSONString(response.data?.vpsservers)
            if (response.code == 200) {
                val bundle = Bundle()
                bundle.putString("status", "success")
                App.appContext?.let {
                    FirebaseAnalytics.getInstance(it)
                        .logEvent("VPS_laqu_list", bundle)
                }
                FileUtils.writeFileData(App.appContext, "vps.txt", data)
                // A null certver returns here, after vps.txt is already written, so no config
                // fetch happens.
                val ver = response.data?.certver?.toInt() ?: return
                // The stored version defaults to 0, so a first run with certver 1 fetches. If 3 is
                // stored, a reply of 4 triggers getVer and a reply of 3 does not.
                if (ver > SPStaticUtils.getInt("certver", 0)) {
                    response.data?.certurl?.let {
                        getVer(it, ver)
                    }
                }
            } else {
                val bundle = Bundle()
                bundle.putString("status", "fail")
                bundle.putString("msg", response.message)
                App.appContext?.let {
                    FirebaseAnalytics.getInstance(it)
                        .logEvent("VPS_laqu_list", bundle)
                }
            }
        } catch (e: Exception) {
            val bundle = Bundle()
            bundle.putString("status", "fail")
            bundle.putString("msg", e.message)
            App.appContext?.let {
                FirebaseAnalytics.getInstance(it)
                    .logEvent("VPS_laqu_list", bundle)
            }
            LogUtils.d(e.message)
        }
    }

    //ping 上报
    suspend fun upPing(list: CopyOnWriteArrayList<Serverstate?>) {
        val json = BaseJson().getcommon()
        LogUtils.d(list)
        // Merges the common fields and the serverstate list into one fastjson object; this parse
        // runs outside the try.
        val jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json.toString())
            .fluentPut("serverstate", list)
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body: RequestBody =
            RequestBody.create(mediaType, jsonObject.toString())
        try {
            val response = service.upPing(body)
            // string() reads the raw response body for logging.
            LogUtils.d(response.string())
        } catch (e: Exception) {
            LogUtils.d(e.message)
        }
    }

    suspend fun upState() {
        val json = BaseJson().getcommon()
        val mVpnInfoList = VpnListener.connectInfoList
        // keep only the first connection info per port
        val usedPorts: MutableSet<String> = HashSet()
        val list: MutableList<VPN.ConnectionInfo> = java.util.ArrayList()
        for (info in mVpnInfoList) {
            // HashSet.add returns false for a repeated port, so list keeps only the first entry
            // per port, in connectInfoList order.
            if (usedPorts.add(info.port)) {
                list.add(info)
            }
        }
        val model = arrayListOf<PortInfo>()
        for (conn in list) {
            // Status is 0 on success and 1 otherwise, protocol is 1 for UDP and 2 otherwise, and
            // time is truncated to Int.
            model.add(
                PortInfo(
                    if (conn.isSuccess) 0 else 1,
                    conn.port,
                    conn.time.toInt(),
                    if (conn.isUseUdp) 1 else 2
                )
            )
        }
        // With no fastVpsNode, host, country and alias are empty strings and ping is 1000; the
        // fifth argument is always 0.
        val host = NowServer(
            model,
            VpnUtils.fastVpsNode?.vpshost ?: "",
            VpnUtils.fastVpsNode?.smallcountry ?: "",
            VpnUtils.fastVpsNode?.ping?.toInt() ?: 1000,
            0,
            VpnUtils.fastVpsNode?.aliename ?: ""
        )
        // userWhile carries App.iploc, which holds what getip last stored, or its earlier value if
        // getip has not succeeded.
        val jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json.toString())
            .fluentPut("nowServer", host)
            .fluentPut("userWhile", App.iploc)
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body: RequestBody =
            RequestBody.create(mediaType, jsonObject.toString())
        // Unlike the other functions, a failed report here is dropped without logging.
        try {
            val response = service.upState(body)
            LogUtils.d(response.string())
        } catch (e: Exception) {
        }
    }


}

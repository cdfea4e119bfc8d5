/*
 * Builds the shared JSON parameters sent with requests. The device ID and country are read once,
 * when the instance is created. Version, ad ID, SDK level, language, timestamp and VPN state are
 * read again on each getcommon call.
 */
package com.syrevex.qr.net

import android.content.res.Resources
import android.os.Build

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.syrevex.qr.App
import com.securescanerqr.vpncore.base.VPN

import org.json.JSONObject

/**
 * 基础公共参数
 */
class BaseJson {
    var deviceid = DeviceUtils.getAndroidID()
    /**
     * On API 24 and up, the country comes from the first configured locale. Older versions read
     * the single locale field instead.
     */
    var location =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales[0].country
        } else {
            Resources.getSystem().configuration.locale.country
        }

    fun getcommon(): JSONObject {
        val json = JSONObject()
        json.put("shebeiid", deviceid)//设备号
        json.put("banben", AppUtils.getAppVersionCode())//版本
        json.put("adsId", App.googleid)//谷歌ID
        json.put("sdkcode", DeviceUtils.getSDKVersionCode())//安卓sdk
        json.put("yuyan", LanguageUtils.getSystemLanguage().language)//语言
        json.put("guojia", location)//国家
        json.put("shijian", System.currentTimeMillis())//设备时间戳
        json.put("shoujika", "")//手机国家
        json.put("sikcountry", "")//sim国家
        // This is false when App.vpn is null, because null never equals CONNECTED.
        json.put("isconnect", App.vpn?.vpnState == VPN.VPNState.CONNECTED)//链接状态
        json.put("baoming", "com.syrevex.qr")//包名
        return json
    }
}

/*
 * Keeps remote configuration in the SPStaticUtils key-value store and holds a parsed list of
 * connection rules. initSp copies config fields to storage under keys of the same name, and
 * refreshAd stores the ad settings as JSON before calling AdManager.setOrChangeRequest. Both
 * suspend functions switch to Dispatchers.IO, so callers need a coroutine.
 */
package com.syrevex

import com.blankj.utilcode.util.SPStaticUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.bean.net.ConfigData
import com.syrevex.qr.bean.net.Connectfun
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ConfigManager {
    /**
     * Parsed once, when the object is first used, so later writes to "connectfuns" don't change it
     * unless the property is reassigned.
     */
    var rule = initRule()

    // Stores every config value that is present; absent values leave the saved ones untouched
    suspend fun initSp(config: ConfigData) = withContext(Dispatchers.IO){
            // Null fields are skipped, so a partial config keeps the earlier stored values for its
            // missing keys.
            config.maxSize?.let { SPStaticUtils.put("maxSize", it) }

            config.openTime?.let { SPStaticUtils.put("openTime", it) }

            config.topTag?.let { SPStaticUtils.put("topTag", it) }

            config.maxtime?.let { SPStaticUtils.put("maxtime", it) }

            config.motime?.let { SPStaticUtils.put("motime", it) }

            config.openfloder?.let { SPStaticUtils.put("openfloder", it) }

            config.createreport?.let { SPStaticUtils.put("createreport", it) }

            config.returnad?.let { SPStaticUtils.put("returnad", it) }

            config.reLoadMinute?.let { SPStaticUtils.put("reLoadMinute", it) }

            config.vpisload?.let { SPStaticUtils.put("vpisload", it) }

            config.maxClicktimes?.let { SPStaticUtils.put("maxClicktimes", it) }

            config.adbuttontime?.let { SPStaticUtils.put("adbuttontime", it) }
    }

    fun initRule():List<Connectfun>{
        // With nothing stored, the default gives two entries, each with connectfun 1 and a 15
        // timeout, one with connecttp 1 and one with connecttp 2.
        val autoText = SPStaticUtils.getString(
            "connectfuns", "[{\"connectfun\":1,\"connectcfs\":[{\"connectouttimeout\":15,\"connecttp\":1}]},{\"connectfun\":1,\"connectcfs\":[{\"connectouttimeout\":15,\"connecttp\":2}]}]")

        val listType =
            object : TypeToken<List<Connectfun>>() {}.type
        return Gson().fromJson(autoText, listType)
    }

    suspend fun refreshAd(data: ConfigData){
        withContext(Dispatchers.IO)
        {
            //广告
            SPStaticUtils.put("adConfig", Gson().toJson(data.adcfs))
            AdManager.setOrChangeRequest()
        }
    }
}

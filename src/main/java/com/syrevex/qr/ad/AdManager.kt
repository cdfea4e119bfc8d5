/*
 * Loads AppLovin MAX interstitial, native and banner ads for each placement from a JSON
 * configuration kept in preferences, caches them, and shows them on request. setOrChangeRequest
 * turns the configuration into request, one entry per open place with its ad sources sorted by
 * weight. load then hands the first source of each place to loadFaceAd, loadNative or loadBan on
 * the main thread, using the top activity. Loaded ads wait in insertAd (interstitials) or nativeAd
 * (native and banner views) until showFaceAd, showNav or showBan takes one out and calls load
 * again to refill. loadingPlace prevents a second fetch for a place already loading, and a failed
 * fetch drops its source and retries with the next one.
 */
package com.syrevex.qr.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.syrevex.qr.App
import com.syrevex.qr.R
import com.syrevex.qr.bean.net.Adcf
import com.syrevex.qr.bean.net.Placead
import com.syrevex.qr.ui.ui.activity.report.ReportActivity
import com.securescanerqr.vpncore.base.VPN
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.Calendar

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AdManager {

    /**
     * Parsed once when the object is first used, then replaced on every setOrChangeRequest call.
     */
    var adRule: List<Adcf>? = getRule()

    /**
     * Each entry's source list works as a fallback queue: a load failure removes its head. It
     * stays shortened until setOrChangeRequest rebuilds the list.
     */
    var request = ArrayList<AdPlaceWithLocal>()

    /**
     * Loaded interstitials waiting to be shown. An entry leaves the list as soon as showAd is
     * called on it.
     */
    var insertAd = ArrayList<InsertAd>()

    /**
     * Holds both MaxNativeAdView and MaxAdView entries. showNav and showBan each pick only their
     * own type.
     */
    var nativeAd = ArrayList<NavAd>()

    /**
     * Set only while still 0, from the btsz of the first fb_int place that loadType dispatches.
     */
    var buttonsize = 0

    /**
     * Places with a fetch in flight. A name is added just before loadAd and removed in the load
     * callbacks.
     */
    var loadingPlace = arrayListOf<String>()

    /**
     * Locations whose config has adisopen true. showFaceAd treats any other place as having no
     * ads.
     */
    var openPlace = arrayListOf<String>()

     /**
      * Rebuilds request and openPlace from a freshly parsed rule. Exceptions, such as malformed
      * JSON from getRule, end the rebuild silently.
      */
     fun setOrChangeRequest() {
        try {
        adRule = getRule()
        request.clear()
        openPlace.clear()
        LogUtils.d("装载广告配置")
        adRule?.forEach {
          if(it.adisopen==true){
            it.loc?.let {
              openPlace.add(it)
            }
            // The sources are copied into a new list, so later sorting and failure-removal do not
            // change the lists inside adRule.
            val sources = ArrayList<Placead>()
            it.placead?.forEach {
              sources.add(it)
            }
            //按权重降序排序广告内部的列表
            if (sources.size > 1) {
              // For example, weights 5, 10 and 1 become 10, 5, 1, so source[0] is always the
              // highest-weight source and is tried first.
              sources.sortByDescending {
                it.adwt
              }
            }
            //装载排序后的广告配置
            request.add(
                    AdPlaceWithLocal(
                            it.loc, sources
                    ))
          }
        }
      //自然量用户不加载广告
      if(SPStaticUtils.getString("userfrome", "Organic")=="Organic"){
        // A missing "userfrome" value defaults to "Organic", so nothing is requested. openPlace
        // keeps its entries, so showFaceAd still treats those places as open.
        request.clear()
      }
        }catch (e:Exception){
            //忽略错误
        }
    }

     /**
      * Calling load repeatedly only fills gaps: each loader returns early when its place already
      * has a cached ad or a fetch in flight.
      */
     fun load() {
         try {
             setOrChangeRequest()
             //先按最高权重排序广告位列表
             if (request.size > 1) {
                 // Places are ordered by the weight of their head source, with an empty source
                 // list counting as 0, so higher-weight places start loading first.
                 request.sortByDescending {
                     if (it.source.isNullOrEmpty()) 0 else it.source[0].adwt
                 }
             }
             request.forEach {
                 //如果配置里这个广告位有配置则加载(算重)
                 if (!it.source.isNullOrEmpty()) {
                     loadType(it, false)
                 }
             }
         }catch (e:Exception){
             e.printStackTrace()
         }
    }

    /**
     * 分发加载广告类型
     */
    private fun loadType(adplace: AdPlaceWithLocal,isRetry:Boolean) {
        // Only the head source's adtp is looked at, and unknown types are ignored. Each loader
        // runs on the main thread with the top activity. When there is no top activity nothing
        // loads, and no retry is scheduled from here.
        when (adplace.source[0].adtp) {
            "fb_int" -> {
                if (buttonsize == 0) {
                    buttonsize = adplace.source[0].btsz?:0
                }
                GlobalScope.launch(Dispatchers.Main) {
                    if(ActivityUtils.getTopActivity() != null) loadFaceAd(ActivityUtils.getTopActivity(), adplace,isRetry)
                }
            }
            "fb_nav" -> {
                GlobalScope.launch(Dispatchers.Main) {

                    if(ActivityUtils.getTopActivity() != null) loadNative(ActivityUtils.getTopActivity(), adplace,isRetry)
                }
            }
            "fb_ban" -> {
                GlobalScope.launch(Dispatchers.Main) {
                    if(ActivityUtils.getTopActivity() != null) loadBan(ActivityUtils.getTopActivity(), adplace,isRetry)
                }
            }
        }
    }

    fun showBan(
            context: Context,
            place: String,
            viewGroup: ViewGroup,
    ) {
        // Moves the last entry for place to the front, then sorts by weight; the stable sort keeps
        // it ahead of equal weights only. For example, [A w0, B w5, A w0] becomes [A, A, B] and
        // then [B, A, A], so B's banner is shown first.
        val index=nativeAd.indexOfLast {
            place == it.place
        }
        if(index!=-1) nativeAd.add(0,nativeAd.removeAt(index))
        if (nativeAd.size > 1){
            nativeAd.sortByDescending {
                it.weight
            }
        }
        // Takes the first MaxAdView in that order and skips native views. The loop returns right
        // after changing the list, so the iterator is never advanced past the removal.
        val iterator=nativeAd.iterator()
        while (iterator.hasNext()){
            val ad=iterator.next()
            val nav = ad.navAd
            if(nav is MaxAdView) {
                // Stops refresh so the shown banner stays fixed.
                nav.stopAutoRefresh()
                Log.d(
                    "AdManager",
                    "开始展示${ad.place}位置的广告Native"
                )
                // Any ad already in the container is replaced.
                viewGroup.removeAllViews()
                viewGroup.addView(nav)
                nativeAd.remove(ad)
                // Refills the cache for the place that was just used.
                load()
                return
            }
        }
        Log.d("AdManager","native size:${nativeAd.size}")
        // No banner was cached, so a load is started and a later call may find one.
        load()
    }

    /**
     * Works like showBan, but only shows MaxNativeAdView entries and does not touch refresh.
     */
    fun showNav(
            context: Context,
            place: String,
            viewGroup: ViewGroup,
    ) {

        val index=nativeAd.indexOfLast {
            place == it.place
        }
        if(index!=-1) nativeAd.add(0,nativeAd.removeAt(index))
        if (nativeAd.size > 1){
            nativeAd.sortByDescending {
                it.weight
            }
        }

        val iterator=nativeAd.iterator()
        while (iterator.hasNext()){
            val ad=iterator.next()
            val nav = ad.navAd
            if(nav is MaxNativeAdView) {
                Log.d(
                        "AdManager",
                        "开始展示${ad.place}位置的广告Native"
                )
                viewGroup.removeAllViews()
                viewGroup.addView(nav)
                nativeAd.remove(ad)
                load()
                return
            }
        }
        Log.d("AdManager","native size:${nativeAd.size}")
        load()
    }


    /**
     * The annotations let Java callers use the defaults for bundle and isJump. There are three
     * paths: a closed place may navigate without an ad; an open place with a cached interstitial
     * navigates and shows it; an open place without one requests a load and navigates.
     */
    @JvmOverloads
    @JvmStatic
    fun <T>showFaceAd(place:String, start:Activity, to:Class<T>, bundle: Bundle=Bundle(), isJump: Boolean=true) {
        //判断当前广告位置是否关闭
        if(!openPlace.contains(place)&&!start.localClassName.contains("VpnActivity")&&!start.localClassName.contains("Anim")&&!start.localClassName.contains("Report")&&isJump&&!App.isback){
//            跳转页面
            val intent = Intent(start, to)
            // Closed place: opens the target only if the start activity's name lacks VpnActivity,
            // Anim and Report, isJump is set and App.isback is false. The bundle goes under
            // "extal".
            intent.putExtra("extal", bundle)
            start.startActivity(intent)
            LogUtils.d("vpntest","noopen"+start.javaClass.simpleName)
            // An activity whose name contains Start is finished, so it leaves the back stack after
            // navigation.
            if(start.localClassName.contains("Start")){
                start.finish()
            }
            return
        }
        // Closed place that did not meet the navigation conditions: no navigation and no ad.
        if(!openPlace.contains(place)){
            return
        }
        val index=insertAd.indexOfLast {
            place == it.place
        }
        // Same reordering as showBan: the requested place wins only against equal weights.
        if(index!=-1) insertAd.add(0,insertAd.removeAt(index))
        if (insertAd.size > 1){
            insertAd.sortByDescending {
                it.weight
            }
        }

        val iterator=insertAd.iterator()
        while (iterator.hasNext()){
            val ad=iterator.next()
            val inter = ad.insertAd
            // On this path the exclusion list checks Result instead of Anim and ignores
            // App.isback. The target is started before the ad is shown.
            if(inter is MaxInterstitialAd) {
//                如果当前activity为VpnActivity，就不跳转页面
                if(!start.localClassName.contains("VpnActivity")&&!start.localClassName.contains("Result")&&!start.localClassName.contains("Report")&&isJump){
                    //判断是否要传值
                    val intent = Intent(start, to)
                    LogUtils.d("vpntest","play ")
                    intent.putExtra("extal", bundle)
                    start.startActivity(intent)
                }
                if(start.localClassName.contains("Start")){
                    start.finish()
                }
                // The listener is installed per show. It captures start and isJump so the hide
                // handler can decide whether to open the report screen.
                inter.setListener(object :MaxAdListener{
                    override fun onAdLoaded(p0: MaxAd?) {
                    }

                    override fun onAdDisplayed(p0: MaxAd?) {
                        Log.d(
                            "AdManager",
                            "开始展示${ad.place}位置的广告,id:${inter.adUnitId}"
                        )
                        val params=Bundle()
                        params.putString("status","success")
                        // Logs QR_ad_reveal with status success to Firebase Analytics when an
                        // application context exists.
                        App.appContext?.let { it1 -> FirebaseAnalytics.getInstance(it1).logEvent("QR_ad_reveal",params) }
                    }

                    override fun onAdHidden(p0: MaxAd?) {
                        Log.d(
                            "AdManager",
                            "关闭${ad.place}位置的广告,id:${inter.adUnitId}"
                        )
                        // Opens ReportActivity only when the ad was shown from a Main activity
                        // without navigation, the VPN is not connecting or disconnecting, and both
                        // App.ishow and App.isback are false.
                        GlobalScope.launch {
                            if (start.localClassName.contains("Main")&&!isJump) {
                                if((App.vpn?.vpnState != VPN.VPNState.CONNECTING)&&(App.vpn?.vpnState != VPN.VPNState.DISCONNECTING)){
                                if(!App.ishow&&!App.isback){
                                        //跳转到报告页面
                                        //                                    将当前vpn到状态传给报告页面
                                        val intent = Intent(App.appContext,ReportActivity::class.java)
                                        // The report screen receives the VPN's isActive value as
                                        // "state", which is null when App.vpn is null.
                                        intent.putExtra("state",App.vpn?.isActive)
                                        // NEW_TASK is required because the activity is started
                                        // from the application context rather than from an
                                        // activity.
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                                        LogUtils.d("vpntest","adhide")
                                        App.appContext?.startActivity(intent)
                                    }
                                    }
                            }

                        }
                        // Refills the interstitial cache after every close.
                        load()
                    }

                    override fun onAdClicked(p0: MaxAd?) {
                    }

                    override fun onAdLoadFailed(p0: String?, p1: MaxError?) {
                    }

                    override fun onAdDisplayFailed(p0: MaxAd?, p1: MaxError?) {
                        Log.d(
                            "AdManager","展示${ad.place}位置的广告失败,id:${inter.adUnitId}" + " 原因:${p1?.message}"
                        )
                        val params=Bundle()
                        params.putString("status","fail")
                        params.putString("msg","${p1?.message} ")
                        // Logs the same event with status fail and the error message.
                        App.appContext?.let { it1 -> FirebaseAnalytics.getInstance(it1).logEvent("QR_ad_reveal",params) }

                        // The failed ad was already removed from insertAd, so this only starts a
                        // new fetch.
                        load()
                    }

                })
                inter.showAd()
                // The ad is removed right after showAd, whatever the outcome, so each interstitial
                // is shown at most once.
                insertAd.remove(ad)
                return
            }
        }
        // No interstitial was cached: a fetch is started, and navigation follows the success-path
        // rules plus the App.isback check.
        load()
        if(!start.localClassName.contains("VpnActivity")&&!start.localClassName.contains("Result")&&!start.localClassName.contains("Report")&&isJump&&!App.isback){
//            跳转页面
            val intent = Intent(start, to)
            intent.putExtra("extal", bundle)
            start.startActivity(intent)
        }
        if(start.localClassName.contains("Start")){
            start.finish()
        }
    }

    /**
     * Skips places that already have a cached interstitial or a fetch in flight. A null place is
     * stored and tracked as "start".
     */
    fun loadFaceAd(context: Activity, adplace: AdPlaceWithLocal,isRetry:Boolean) {
        //当前装载的渠道为空不装
        if (adplace.source.size == 0) return
        //判断是否已装载
        if(checkIsLoaded(adplace)) return
        //判断是否正在装载
        if(checkIsLoading(adplace)) return
        if(!isRetry)
        Log.d(
            "AdManager",
            "开始拉${adplace.place }位置的广告,id:${adplace.source[0].adid}"
        )
        else
            Log.d(
                "AdManager",
                "开始重试${adplace.place }位置的广告,id:${adplace.source[0].adid}"
            )
        // Only the head source's ad unit is tried; the others are tried only after failures.
        val interstitial = MaxInterstitialAd(adplace.source[0].adid, context)
        loadingPlace.add(adplace.place?:"start")
        interstitial.setListener(object : MaxAdListener {
            override fun onAdLoaded(p0: MaxAd?) {
                loadingPlace.remove(adplace.place?:"start")
                p0?.let {
                    Log.d("AdManager","shuliang "+insertAd.size)
                    // The cached ad carries the head source's weight (0 if null), which the show
                    // methods use for ordering.
                    insertAd.add(
                            InsertAd(
                                    adplace.source[0].adwt?:0, adplace.place?:"start", interstitial
                            )
                    )
                }
                Log.d(
                        "AdManager",
                        "拉取${adplace.place }位置的广告成功,id:${adplace.source[0].adid}"
                )
            }

            override fun onAdDisplayed(p0: MaxAd?) {

            }

            override fun onAdHidden(p0: MaxAd?) {

            }

            override fun onAdClicked(p0: MaxAd?) {
            }

            override fun onAdLoadFailed(p0: String?, p1: MaxError?) {
                loadingPlace.remove(adplace.place?:"start")
                Log.d(
                        "AdManager",
                        "拉取${adplace.place }位置的广告失败,id:${adplace.source[0].adid},原因:${p1?.message}"
                )
                // Drops the failed source from the shared queue in request, then retries the new
                // head. With [a, b], a failing leads to loading b; if b also fails the queue is
                // empty and the place waits for the next load call.
                adplace.source.remove(adplace.source[0])
                //只要重试队列里有值，就进行重试
                if (!adplace.source.isNullOrEmpty()) loadType(adplace,true)
            }

            override fun onAdDisplayFailed(p0: MaxAd?, p1: MaxError?) {

            }

        })
        interstitial.loadAd()
    }

    /**
     * Native loads are limited by a daily click cap kept in preferences. expair holds the
     * next-midnight time in epoch seconds, todayTimes the clicks counted so far, and maxClicktimes
     * the cap.
     */
    fun loadNative(context: Activity, adplace: AdPlaceWithLocal,isRetry:Boolean) {
        //当前装载的渠道为空不装
        if (adplace.source.size == 0) return
        // Once the stored expiry has passed, the click count goes back to 0.
        if (SPStaticUtils.getLong("expair",0)!=0L&&SPStaticUtils.getLong("expair",0) < System.currentTimeMillis()/1000){
            SPStaticUtils.put("todayTimes",0)
        }
        // A count of 0 starts a new window that ends at the coming midnight.
        if(SPStaticUtils.getInt("todayTimes",0)==0){
            SPStaticUtils.put("expair",getTimesnight())
        }
        //超过每天广告要求次数
        if(SPStaticUtils.getInt("todayTimes",0)>=SPStaticUtils.getInt("maxClicktimes")) return
        //判断是否已装载
        if(checkNavIsLoaded(adplace)) return
        //判断是否正在装载
        if(checkIsLoading(adplace)) return
        if(!isRetry)
        Log.d(
            "AdManager",
            "开始拉${adplace.place }位置的广告,id:${adplace.source[0].adid}"
        )
        else
            Log.d(
                "AdManager",
                "开始重试${adplace.place }位置的广告,id:${adplace.source[0].adid}"
            )
        // The view is built from the native_ad layout before the loader exists. loadAd renders the
        // ad into it, and that view is what gets cached.
        val nativeAdView = bindNativeView(context)
        loadingPlace.add(adplace.place ?:"RP")
        val nativeAdLoader = MaxNativeAdLoader(adplace.source[0].adid, context)
        nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(p0: MaxNativeAdView?, p1: MaxAd?) {
                loadingPlace.remove(adplace.place ?:"start")
                p1?.let {
                    p0?.let { view->
                    val ad = NavAd(
                            adplace.source[0].adwt?:0, adplace.place?:"start", view
                    )
                        nativeAd.add(ad)
                    }
                }
                Log.d(
                        "AdManager",
                        "拉取${adplace.place }位置的广告成功,id:${adplace.source[0].adid}"
                )
            }

            override fun onNativeAdLoadFailed(p0: String, p1: MaxError) {
                loadingPlace.remove(adplace.place ?:"start")
                Log.d("AdManager","拉取${adplace.place }位置的广告失败,id:${adplace.source[0].adid},原因:${p1.message}")
                adplace.source.remove(adplace.source[0])
                //只要重试队列里有值，就进行重试
                if (!adplace.source.isNullOrEmpty()) loadType(adplace,true)
            }

            override fun onNativeAdClicked(p0: MaxAd) {
                // Each click counts toward the cap. With a cap of 3, after three clicks no native
                // loads happen until the window resets.
                SPStaticUtils.put("todayTimes",SPStaticUtils.getInt("todayTimes",0)+1)
            }
        })
        nativeAdLoader.loadAd(nativeAdView)
    }

    /**
     * Setting HOUR_OF_DAY to 24 rolls over, because Calendar is lenient by default, to
     * 00:00:00.000 of the next day in the device time zone. The value is returned in seconds to
     * match the expair comparison.
     */
    fun getTimesnight():Long {
        val cal: Calendar = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, 24)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MINUTE, 0)
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis/1000
    }
    /**
     * Banners have no click cap. They share nativeAd with native ads, so checkNavIsLoaded counts
     * either kind as loaded for the place.
     */
    fun loadBan(context: Activity,adplace: AdPlaceWithLocal,isRetry:Boolean) {
        //当前装载的渠道为空不装
        if (adplace.source.size == 0) return
        //判断是否已装载
        if(checkNavIsLoaded(adplace)) return
        //判断是否正在装载
        if(checkIsLoading(adplace)) return
        if(!isRetry)
        Log.d(
            "AdManager",
            "开始拉${adplace.place }位置的广告,id:${adplace.source[0].adid}"
        )
        else
            Log.d(
                "AdManager",
                "开始重试${adplace.place }位置的广告,id:${adplace.source[0].adid}"
            )
        loadingPlace.add(adplace.place ?:"RP")
        val banView=MaxAdView(adplace.source[0].adid,context)

        // Refresh is stopped before loading so the banner holds the loaded ad until it is shown.
        banView.stopAutoRefresh()
        banView.setListener(object :MaxAdViewAdListener{
            override fun onAdLoaded(p0: MaxAd?) {
                Log.d(
                    "AdManager",
                    "拉取${adplace.place }位置的广告成功,id:${adplace.source[0].adid}"
                )
                loadingPlace.remove(adplace.place ?:"start")
                p0?.let {
                    nativeAd.add(
                            NavAd(
                                    adplace.source[0].adwt?:0, adplace.place?:"start", banView
                            )
                    )
                }
                // The listener is cleared after the first success, so later events from this view
                // are not handled here.
                banView.setListener(null)
            }

            override fun onAdLoadFailed(p0: String?, p1: MaxError?) {
                loadingPlace.remove(adplace.place ?:"start")
                Log.d(
                        "AdManager",
                        "拉取${adplace.place }位置的广告失败,id:${adplace.source[0].adid},原因:${p1?.message}"
                )
                adplace.source.remove(adplace.source[0])
                //只要重试队列里有值，就进行重试
                if (!adplace.source.isNullOrEmpty()) loadType(adplace,true)
            }

            override fun onAdClicked(p0: MaxAd?) {

            }

            override fun onAdDisplayed(p0: MaxAd?) {

            }

            override fun onAdHidden(p0: MaxAd?) {

            }

            override fun onAdCollapsed(p0: MaxAd?) {}

            override fun onAdDisplayFailed(p0: MaxAd?, p1: MaxError?) {}

            override fun onAdExpanded(p0: MaxAd?){}


        })
        banView.loadAd()
    }

    /**
     * Maps the ids in the native_ad layout to the ad fields. Each call builds a new view, so every
     * native load renders into its own view.
     */
    fun bindNativeView(context: Activity): MaxNativeAdView {
        val binder = MaxNativeAdViewBinder.Builder(R.layout.native_ad)
            .setTitleTextViewId(R.id.title_text_view)
            .setBodyTextViewId(R.id.body_text_view)
            .setAdvertiserTextViewId(R.id.advertiser_textView)
            .setIconImageViewId(R.id.icon_image_view)
            .setMediaContentViewGroupId(R.id.media_view_container)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setCallToActionButtonId(R.id.cta_button)
            .build()
        return MaxNativeAdView(binder,context)
    }

    /**
     * Keeps at most one cached interstitial per place while load runs.
     */
    private fun checkIsLoaded(adplace:AdPlaceWithLocal): Boolean {
        insertAd.forEach {
            if (it.place==adplace.place){
                return true
            }
        }
        return false
    }

    private fun checkNavIsLoaded(adplace:AdPlaceWithLocal):Boolean{
        nativeAd.forEach {
            if (it.place==adplace.place){
                return true
            }
        }
        return false
    }
    private fun checkIsLoading(adplace:AdPlaceWithLocal): Boolean {
        if(loadingPlace.contains(adplace.place)) {
            return true
        }else return false
    }

    /**
     * Reads the "adConfig" preference and falls back to the embedded default list when it is
     * absent. The parameterized type makes Moshi decode a List of Adcf. Malformed JSON throws
     * here, and setOrChangeRequest catches it.
     */
    fun getRule(): List<Adcf>? {
        //通过json解析广告配置列表
        val json: String = SPStaticUtils.getString("adConfig","[{\"placead\":[{\"adtp\":\"fb_int\",\"adid\":\"START_INTERSTITIAL_AD_UNIT_ID\",\"btsz\":60,\"adwt\":0}],\"loc\":\"start\",\"adisopen\":true},{\"placead\":[{\"adtp\":\"fb_int\",\"adid\":\"SCAN_FINISH_INTERSTITIAL_AD_UNIT_ID\",\"btsz\":60,\"adwt\":0}],\"loc\":\"scan-finish\",\"adisopen\":true},{\"placead\":[{\"adtp\":\"fb_ban\",\"adid\":\"BANNER_AD_UNIT_ID\",\"btsz\":0,\"adwt\":0}],\"loc\":\"banner\",\"adisopen\":false},{\"placead\":[{\"adtp\":\"fb_nav\",\"adid\":\"SCAN_REPORT_NATIVE_AD_UNIT_ID\",\"btsz\":0,\"adwt\":0}],\"loc\":\"scan-report\",\"adisopen\":true}]")
        val type=Types.newParameterizedType(List::class.java,Adcf::class.java)
        val adapter:JsonAdapter<List<Adcf>> = Moshi.Builder().build().adapter<List<Adcf>>(type)
        return adapter.fromJson(json)
    }
    /**
     * Returns true when an interstitial for the start place is cached.
     */
    fun isHaveAd():Boolean{
        insertAd.forEach {
            if (it.place=="start"){
                return true
            }
        }
        return false
    }
}

package com.syrevex.qr

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.multidex.MultiDex
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.facebook.FacebookSdk
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.logger.AndroidLogAdapter
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.bean.db.DatabaseManager
import com.syrevex.qr.bean.net.GroupBean
import com.syrevex.qr.net.NetWorkRequest
import com.syrevex.qr.ui.ui.activity.StartActivity
import com.syrevex.qr.util.AdvertisingIdClient
import com.syrevex.qr.vpn.VpnUtils
import com.securescanerqr.vpncore.VpnAppFilter
import com.securescanerqr.vpncore.VpnHelper
import com.securescanerqr.vpncore.VpnListener
import com.securescanerqr.vpncore.VpnManager
import com.securescanerqr.vpncore.base.VPN
import com.securescanerqr.vpncore.base.VpnInstance
import com.securescanerqr.vpncore.impl.DefaultNotificationFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class App : Application(), VPN.ByteCountListener {

    private var maxtimeJob: Job? = null

    /**
     * Runs before onCreate, so the notification icon and the VPN activity class are set before any
     * VPN code starts.
     */
    init {
        DefaultNotificationFactory.notificationIcon = R.drawable.ic_logo
        VpnManager.setVpnClass(MainActivity::class.java)
    }

    companion object {
        var ishow = false
        var vpn: VpnInstance? = null
        var appContext: Context? = null
        var isback = false
        var vpslist: List<GroupBean>? = null
        var googleid = ""
        var iploc = ""
        var loc = ""
        var iscool = true
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/syrevex/qr/App;->onCreate()V")
        // This hook must run before super.onCreate().
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        DatabaseManager.saveApplication(this)
        vpn = VpnHelper(this)
        appContext = this
        GlobalScope.launch {
            // Passes only this app's own package to the VPN app filter.
            VpnAppFilter.setBlackApps(
                this@App,
                setOf(applicationContext.getPackageName())
            )
            AppLovinSdk.getInstance(this@App)
                .setMediationProvider("max")
            AppLovinSdk.initializeSdk(
                this@App,
                object : AppLovinSdk.SdkInitializationListener {
                    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
                        Log.d("face_Ad", "init")

                    }
                })
            // On failure googleid keeps its previous value, initially "".
            try {
                googleid = AdvertisingIdClient.getGoogleAdId(this@App)
                LogUtils.d("googleid", googleid)

            } catch (e: java.lang.Exception) {
                LogUtils.d(e.message)
            }
        }
        initAdjust(this)
        //facebook
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.setAutoLogAppEventsEnabled(true)

        EventBus.getDefault().register(this)
        // load ip, config and server list, then init the vpn
        GlobalScope.launch {
            // The four requests start together in no set order; withContext returns only after all
            // of them finish.
            withContext(Dispatchers.IO) {
                com.orhanobut.logger.Logger.addLogAdapter(AndroidLogAdapter())
                async { NetWorkRequest.getip() }
                async { NetWorkRequest.getConfig() }
                async { NetWorkRequest.getVps() }
                async { VpnUtils.initVpn(this@App) }
            }
        }

        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity?) {
                // isback is set only by onBackground, so a cold start never reopens StartActivity.
                // Activities named with TestScanActivity or Report are left alone.
                if (isback == true) {
                    val name = activity?.localClassName
                    if (activity != null && name != null && name.contains("TestScanActivity").not()) {
                        if (name.contains("Report").not()) {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    StartActivity::class.java
                                )
                            )
                        }
                    }
                }
                // The flag is cleared one second after returning, so any foreground change within
                // that second still counts as a return.
                GlobalScope.launch {
                    delay(1000)
                    isback = false
                }

            }

            override fun onBackground(activity: Activity?) {
                isback = true
            }

        })
        GlobalScope.launch {
            // Runs once, not repeatedly. With the default of 60 minutes: 60 * 60 * 1000 =
            // 3,600,000 ms.
            delay((SPStaticUtils.getInt("reLoadMinute", 60) * 60 * 1000L))
            NetWorkRequest.getConfig()
        }
        GlobalScope.launch {
            delay((60 * 60 * 1000L))
            NetWorkRequest.getVps()
        }
        // The listener is registered once for the whole process and never removed.
        VpnListener.addByteCountListener(this)
        ActivityUtils.addActivityLifecycleCallbacks(object : Utils.ActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity) {
                super.onActivityCreated(activity)
                if (activity.javaClass.simpleName == "AudienceNetworkActivity") {
                    // Posted so the decor view has its content child before the overlay is added.
                    activity.window.decorView.post {
                        val content =
                            activity.window.decorView.findViewById<android.view.View>(android.R.id.content) as ViewGroup
                        val mask = LayoutInflater.from(activity).inflate(R.layout.mask_view, null) as ViewGroup
                        val closeButton = ImageView(activity)
                        closeButton.setImageResource(R.drawable.ic_close)
                        val layoutParams = FrameLayout.LayoutParams(
                            SizeUtils.dp2px(AdManager.buttonsize.toFloat()),
                            SizeUtils.dp2px(AdManager.buttonsize.toFloat())
                        )
                        // These margins are raw pixels, not dp.
                        layoutParams.setMargins(10, 100, 20, 0)
                        layoutParams.gravity = Gravity.RIGHT

                        closeButton.setLayoutParams(layoutParams)
                        closeButton.setOnClickListener {
                            activity.finish()
                        }

                        content.addView(mask)
                        GlobalScope.launch {
                            // The mask stays for motime seconds, default 2, then is removed on the
                            // UI thread.
                            delay(SPStaticUtils.getInt("motime", 2) * 1000L)
                            content.post {
                                content.removeView(mask)
                            }
                        }
                        GlobalScope.launch {
                            // With the default of 0, the close button is added on the next UI
                            // pass.
                            delay(
                                SPStaticUtils.getInt(
                                    "adbuttontime",
                                    0
                                ) * 1000L
                            )
                            content.post {
                                content.addView(closeButton)
                            }
                        }
                    }


                }

            }
        })
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // Secondary dex files must be installed here, before onCreate or any class they hold is
        // loaded.
        MultiDex.install(this)
    }

    override fun onByteCountChange(speedIn: Long, speedOut: Long, diffIn: Long, diffOut: Long) {
        // maxSize is in GiB. The default 10 gives 10 * 1024^3 = 10,737,418,240, computed in float.
        if (speedIn > SPStaticUtils.getFloat("maxSize", 10f) * 1024 * 1024 * 1024) {
            if (vpn?.isActive() == true)
                // The disconnect runs in a coroutine, outside the byte count callback.
                GlobalScope.launch {
                    vpn?.disconnect()
                }
        }


    }

    /**
     * Delivered only because onCreate registers this object with EventBus, and on a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onConnectEvent(event: ConnectEvent) {
        // Each event starts a timer of maxtime minutes, default 60, in place of the earlier one.
        maxtimeJob?.cancel()
        maxtimeJob = GlobalScope.launch {
            delay(SPStaticUtils.getInt("maxtime", 60) * 60 * 1000L)
            if (vpn?.isActive() == true)
                vpn?.disconnect()
        }

    }
    private fun initAdjust(context: Context) {
        val config = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)
        Adjust.onCreate(config)
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
        config.setLogLevel(LogLevel.WARN)
        // Any network other than "Organic" is stored as "Buy". isinitadjust is set on every
        // attribution callback.
        config.setOnAttributionChangedListener { attribution ->
            SPStaticUtils.put("isinitadjust", true)
            if (attribution.network == "Organic") {
                Log.d("reason", "自然量")
                val bundle = Bundle()
                bundle.putString("adjust", "organic")
                FirebaseAnalytics.getInstance(context).logEvent("Adjustback", bundle);
                SPStaticUtils.put("userfrome", "Organic")
            } else {
                val bundle = Bundle()
                bundle.putString("adjust", "buy")
                FirebaseAnalytics.getInstance(context).logEvent("Adjustback", bundle);
                SPStaticUtils.put("userfrome", "Buy")

                Log.d("reason", "买量")
            }
        }
    }
}

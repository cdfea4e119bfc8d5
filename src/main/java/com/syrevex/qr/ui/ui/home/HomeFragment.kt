/*
 * Runs the home screen: a VPN on/off switch, the scan history list and a first-run guide overlay.
 * A tap on the switch area either starts `App.vpn` through the view model or disconnects it.
 * `VpnListener` then calls `onStateChange`, which redraws the switch, starts or stops a Lottie
 * loader, logs Firebase events and may open `ReportActivity`. Three flags decide whether a report
 * opens: `isfront` (set by `onPause` and `onResume`), `iscancle` (set by the click handler) and
 * `iscross` (set and cleared by the state branches). The fragment registers as a state listener in
 * `initView` and unregisters in `onDestroy`.
 */
package com.syrevex.qr.ui.ui.home

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.logger.Logger
import com.syrevex.qr.App
import com.syrevex.qr.ConnectEvent
import com.syrevex.qr.R
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.base.BaseFragment
import com.syrevex.qr.databinding.FragmentHomeBinding
import com.syrevex.qr.net.NetWorkRequest
import com.syrevex.qr.ui.ui.activity.report.ReportActivity
import com.syrevex.qr.util.GuideMask
import com.syrevex.qr.util.GuideMaskSet
import com.syrevex.qr.vpn.VpnUtils
import com.securescanerqr.vpncore.VpnListener
import com.securescanerqr.vpncore.base.VPN.VPNState
import com.securescanerqr.vpncore.base.VPN.VPNStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding?>(), VPNStateListener {

    /**
     * True between `onResume` and `onPause`, so report screens only open while this fragment is in
     * front.
     */
    var isfront: Boolean =true
    /**
     * Set on each "off" tap; it is true when the VPN was still `CONNECTING` at that moment, and it
     * then blocks the delayed report in the `NOT_CONNECTED` branch.
     */
    var iscancle: Boolean = false
    /**
     * Marks that a `CONNECTING` or `DISCONNECTING` transition was seen, so the next terminal state
     * logs status and may open one report; it is cleared only after a report is started.
     */
    var iscross: Boolean=false

    override fun layoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * One shared set reused by every state branch: clone the current constraints of `cs`, change
     * horizontal biases, apply them back.
     */
    val constraintSet: ConstraintSet = ConstraintSet()

    override fun initView(savedInstanceState: Bundle?) {
        mBinding!!.viewModel = viewModel
        viewModel.setActivity(requireActivity())
        viewModel.initData()
        // Paired with `removeStateListener` in `onDestroy`; without that removal, callbacks would
        // keep reaching a destroyed fragment's binding.
        VpnListener.addStateListener(this)


        mBinding!!.history.adapter = viewModel.historyAdapter

        // Hides the history heading while the list is empty; `onResume` makes it visible again
        // once items exist.
        if (viewModel.historyAdapter.itemCount==0){
            mBinding!!.textView4.visibility=View.INVISIBLE
        }


        App.iscool=false

        mBinding!!.cs.setOnClickListener {
            LogUtils.d("vpn启动")     //指定在主线程执行协程

            // The coroutine switches straight to `Main`, so the VPN checks, connect and disconnect
            // all run on the UI thread.
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    // A tap does nothing when there is no VPN object or the fragment is no longer
                    // attached to an activity.
                    if (App.vpn != null && lifecycleActivity != null ) {
                        // An inactive VPN means the tap is a connect request; any active state,
                        // including `CONNECTING`, is treated as a tap to turn it off.
                        if (App.vpn != null && !App.vpn!!.isActive) {
                            viewModel.connect(App.vpn!!,requireActivity())
                        } else {
                            iscancle = App.vpn?.vpnState == VPNState.CONNECTING

                            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(  requireActivity());
                            mFirebaseAnalytics.logEvent("vpn_off_click", null);
                            App.vpn?.disconnect()
                        }

                    }





                }
            }


        }


        viewModel.historyAdapter.notifyDataSetChanged()

        // Dims the whole activity with a translucent mask and cuts a 20 dp rounded window around
        // `imageView`.
        val guide = GuideMask.Builder(getContext())


            .setMaskActivity(lifecycleActivity as Activity)
            .setTargetView(mBinding!!.imageView)
            .setBgColor(Color.parseColor("#90000000"))
            .setMaskLayout(R.layout.mask)
            .setFencePadding(0, 0, 0, 0)
            .setFenceRadius(SizeUtils.dp2px(20f))//圆角
            .build()

        val guides = GuideMaskSet()
        guides.addGuide(guide)
        // The `isMask` preference defaults to true, so the guide shows until something stores
        // false.
        if(SPStaticUtils.getBoolean("isMask",true)) {
            guides.show()
        }


    }

    override fun onResume() {
        super.onResume()
        isfront=true
        App.ishow=false
        // Reloads history on every return, so items added on other screens appear here.
        viewModel.refreshData()
        // Only ever makes the heading visible; an emptied list leaves it shown until `initView`
        // runs again.
        if (viewModel.historyAdapter.itemCount>0){
            mBinding!!.textView4.visibility=View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        isfront=false
    }

    override fun onDestroy() {
        super.onDestroy()
        VpnListener.removeStateListener(this)

    }

    /**
     * Switch position is encoded as horizontal bias: 0 puts it at the left (off), 0.5 in the
     * middle (busy), 1 at the right (on).
     */
    override fun onStateChange(state: VPNState) {

        Logger.d(state)
        when(state){
            //未链接状态
            VPNState.NOT_CONNECTED->{



                mBinding!!.textView10.text="Your scan is not encrypted, there is\n" +
                        "a risk of leakage."

                mBinding!!.switchButton.setImageResource(R.drawable.switch_bt)
                mBinding!!.imageView11.setImageResource(R.drawable.switch_bg)
                // Cloning first keeps all other constraints of `cs`, so only the bias changes take
                // effect.
                constraintSet.clone(mBinding!!.cs)
                constraintSet.setHorizontalBias(mBinding!!.switchButton.id,0F)

                constraintSet.applyTo(mBinding!!.cs)

                mBinding!!.lottie.visibility=View.INVISIBLE
                mBinding!!.lottie.cancelAnimation()

                  // Example: a user taps off while connecting. `iscancle` becomes true, so the
                  // resulting `NOT_CONNECTED` opens no report, and `iscross` stays true.
                  GlobalScope.launch {
                    delay(500)

                        // The flags are checked only after 500 ms, on the main thread. A pause, a
                        // cancel or another state change in that window suppresses the report.
                        withContext(Dispatchers.Main) {
                        if (iscross&&isfront&&!iscancle&&isVisible){

                            App.ishow=true
                            LogUtils.d("vpntest","notconnect")
                            val intent=Intent(requireActivity(),ReportActivity::class.java)
                            intent.putExtra("state",false)
                            startActivity(intent)
                            iscross=false
                        }
                        }

                }


            }
            //链接中
            VPNState.CONNECTING->{



                // The interstitial is tried only when the `vpisload` preference is true; any
                // exception is swallowed so the state redraw below still runs.
                if (SPStaticUtils.getBoolean("vpisload",false)) {
                    try {
                        AdManager.showFaceAd("scan-finish",requireActivity(),ReportActivity::class.java, Bundle(),false)
                    } catch (e: Exception) {
                    }
                }
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(  requireActivity());
                mFirebaseAnalytics.logEvent("vpn_connect_click", null);
                mBinding!!.lottie.visibility=View.VISIBLE
                // Arms the report and status logging for whichever terminal state follows.
                iscross=true
                mBinding!!.switchButton.setImageResource(R.drawable.switch_bt_loading)
                mBinding!!.lottie.setAnimation("load.json")
                // Loops the Lottie animation until cancelAnimation runs.
                mBinding!!.lottie.repeatCount = LottieDrawable.INFINITE
                mBinding!!.lottie.playAnimation()
                mBinding!!.imageView11.setImageResource(R.drawable.switch_bg_connect)
                constraintSet.clone(mBinding!!.cs)
                // Centring both the switch and the loader places the animation directly over the
                // switch.
                constraintSet.setHorizontalBias(mBinding!!.switchButton.id,0.5F)
                constraintSet.setHorizontalBias(mBinding!!.lottie.id,0.5F)
                constraintSet.applyTo(mBinding!!.cs)



            }
            //连接成功
            VPNState.CONNECTED->{
                 mBinding!!.switchButton.setImageResource(R.drawable.switch_bt_loaded)
                 mBinding!!.imageView11.setImageResource(R.drawable.switch_bg_connected)
                 constraintSet.clone(mBinding!!.cs)
                 constraintSet.setHorizontalBias(mBinding!!.switchButton.id,1F)
                 constraintSet.applyTo(mBinding!!.cs)
                 mBinding!!.lottie.visibility=View.INVISIBLE
                 mBinding!!.textView10.text="Your scan is securely encrypted."

                mBinding!!.lottie.cancelAnimation()


                    // Status is logged only after a transition seen by this fragment. Server name
                    // and IP are added only when `VpnUtils.fastVpsNode` is non-null.
                    if (iscross){
                        val params = Bundle()
                        params.putString("status", "success")
                        VpnUtils.fastVpsNode?.let { params.putString("serverName", it.aliename) }
                        VpnUtils.fastVpsNode?.let { params.putString("serverIp", it.vpshost) }

                        LogUtils.d("upstate")
                        App.appContext?.let {
                            FirebaseAnalytics.getInstance(it).logEvent("Vpn_connect_status", params) }
                        // The upload and the `ConnectEvent` post run on a background dispatcher in
                        // `GlobalScope`, unaffected by the fragment being paused or destroyed.
                        GlobalScope.launch {
                            NetWorkRequest.upState()
                            EventBus.getDefault().post(ConnectEvent())
                        }
                    }


               // Unlike the failure branches, this also requires `App.isback` to be false. If any
               // condition fails, `iscross` stays true and a later terminal state can still
               // report.
               if (iscross&&isfront&&isVisible&&!App.isback){


                        val intent=Intent(requireActivity(),ReportActivity::class.java)
                        intent.putExtra("state",true)

                    startActivity(intent)
                       LogUtils.d("vpntest","connected ")
                       App.ishow=true
                       // Clearing the flag prevents a repeated `CONNECTED` callback from opening a
                       // second report.
                       iscross=false
                }

            }
            //断开连接中
            VPNState.DISCONNECTING->{



                if (SPStaticUtils.getBoolean("vpisload",false)) {
                    try {
                        AdManager.showFaceAd("scan-finish",requireActivity(),ReportActivity::class.java, Bundle(),false)
                    } catch (e: Exception) {
                    }
                }
                mBinding!!.lottie.visibility=View.VISIBLE
                // Arming the flag on disconnect lets the following `NOT_CONNECTED` open the "not
                // encrypted" report after its delay.
                iscross=true
                mBinding!!.switchButton.setImageResource(R.drawable.switch_bt_loading)
                mBinding!!.lottie.setAnimation("load.json")
                mBinding!!.lottie.repeatCount = LottieDrawable.INFINITE
                mBinding!!.lottie.playAnimation()
                mBinding!!.imageView11.setImageResource(R.drawable.switch_bg_connect)
                constraintSet.clone(mBinding!!.cs)
                constraintSet.setHorizontalBias(mBinding!!.switchButton.id,0.5F)
                constraintSet.setHorizontalBias(mBinding!!.lottie.id,0.5F)
                constraintSet.applyTo(mBinding!!.cs)
            }
            VPNState.CONNECT_FAIL->{
                mBinding!!.textView10.text="Your scan is not encrypted, there is\n" +
                        "a risk of leakage."

                mBinding!!.switchButton.setImageResource(R.drawable.switch_bt)
                mBinding!!.lottie.visibility=View.INVISIBLE
                mBinding!!.lottie.cancelAnimation()
                mBinding!!.imageView11.setImageResource(R.drawable.switch_bg)

                    // The state upload runs on every connect failure, whether or not a transition
                    // was seen.
                    GlobalScope.launch {

                        NetWorkRequest.upState()
                    }
                if (iscross){
                    val params = Bundle()
                    params.putString("status", "fail")
                    // `App.ishow` is set here even when the report below is not launched.
                    App.ishow=true
                    App.appContext?.let {
                        FirebaseAnalytics.getInstance(it).logEvent("Vpn_connect_status", params) }
                }
                if (iscross&&isfront&&isVisible){
                    val intent=Intent(requireActivity(),ReportActivity::class.java)
                    intent.putExtra("state",false)
                    startActivity(intent)
                    iscross=false
                }


                // Moves the switch back to the off position after the report logic, the reverse of
                // the order in `NOT_CONNECTED`.
                constraintSet.clone(mBinding!!.cs)
                constraintSet.setHorizontalBias(mBinding!!.switchButton.id,0F)
                constraintSet.applyTo(mBinding!!.cs)

            }
        }
    }



}

/*
 * Holds a VPN.VPNState in LiveData, a separate holder for each instance.
 */
package com.syrevex.qr.util

import androidx.lifecycle.MutableLiveData

import com.securescanerqr.vpncore.base.VPN

class VpnUtils {
    var vpnState = MutableLiveData<VPN.VPNState>()
}

package com.syrevex.qr.ad

/**
 * A loaded interstitial of a place; insertAd is the SDK's ad object.
 */
class InsertAd(val weight: Int, val place: String, val insertAd: Any)

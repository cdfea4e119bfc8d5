package com.syrevex.qr.ad

/**
 * A loaded native or banner ad of a place; navAd is the SDK's view.
 */
class NavAd(val weight: Int, val place: String, val navAd: Any)

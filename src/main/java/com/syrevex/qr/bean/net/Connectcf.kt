/*
 * One entry of Connectfun.connectcfs, pairing connectouttimeout with connecttp, both nullable
 * ints.
 */
package com.syrevex.qr.bean.net

data class Connectcf(
    val connectouttimeout: Int?,
    val connecttp: Int?,
)

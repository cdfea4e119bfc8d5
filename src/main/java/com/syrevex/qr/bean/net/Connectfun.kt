/*
 * Groups a list of Connectcf entries under a connectfun number, listed by ConfigData.
 */
package com.syrevex.qr.bean.net

data class Connectfun(
    val connectcfs: List<Connectcf>?,
    val connectfun: Int?,
)

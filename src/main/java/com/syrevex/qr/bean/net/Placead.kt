/*
 * Holds four nullable values: adid and adtp strings, and adwt and btsz integers.
 */
package com.syrevex.qr.bean.net

data class Placead(
    val adid: String?,
    val adtp: String?,
    val adwt: Int?,
    val btsz: Int?
)

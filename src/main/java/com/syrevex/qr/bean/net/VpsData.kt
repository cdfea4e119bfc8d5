package com.syrevex.qr.bean.net

/**
 * certver is kept as text so that both "2" and 2 parse; getVps turns it into an Int.
 */
data class VpsData(
        val certurl: String?,
        val certver: String?,
        val vpsservers: List<Vpsserver>?
)

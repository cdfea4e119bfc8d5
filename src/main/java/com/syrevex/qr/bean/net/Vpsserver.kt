package com.syrevex.qr.bean.net

/**
 * One server of the list. Fields are in alphabetical order, as parseVpsList passes them; city, id,
 * isfree and vipstate are not read from the list, so parseVpsList fills them with "" and 0.
 * Port fields hold entries such as "tcp:443,udp:1194". ping is not part of the constructor: it
 * starts at 1000, the value treated as unreachable, until vpsping measures the host.
 */
data class Vpsserver(
        val aliename: String?,
        val city: String?,
        val countryname: String?,
        val groupnm: String?,
        val id: String?,
        val ikevport: String?,
        val isfree: Int?,
        val smallcountry: String?,
        val tcpport: String?,
        val vipstate: Int?,
        val vpshost: String?
) {
    var ping: Float = 1000f
}

/*
 * Describes one server by address, country, tag, delay, model and PortInfo list, all non-null.
 */
package com.syrevex.qr.bean.net

data class NowServer(
        val portInfos: List<PortInfo>,
        val vaddress: String,
        val vcountry: String,
        val vdelay: Int,
        val vmodel: Int,
        val vserverTag: String
)

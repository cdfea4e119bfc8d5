/*
 * Payload of ConfigBean, holding connection-setting lists, ad-setting lists and assorted flags and
 * numeric limits; every field is nullable, so each read needs a default.
 */
package com.syrevex.qr.bean.net

data class ConfigData(
    val connectfuns: List<Connectfun>?,
    val adcfs: List<Adcf>?,
    val extadSwitch: Boolean?,
    val maxClicktimes: Int?,
    val maxSize: Float?,
    val maxtime: Int?,
    val openTime: Int?,
    val reLoadMinute: Int?,
    val topTag: String?,
    val vpisload: Boolean?,
    val openfloder: Boolean?,
    val createreport: Boolean?,
    val returnad: Boolean?,
    val motime:Int?,
    val adbuttontime: Int?,
)

/*
 * Holds seven location strings; each can be null and none has a default or derived value.
 */
package com.syrevex.qr.bean.net

data class LocationData(
        val allcountry: String?,
        val ew: String?,
        val iploc: String?,
        val ns: String?,
        val shengfen: String?,
        val shi: String?,
        val smallcountry: String?
)

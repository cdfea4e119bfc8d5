/*
 * One ad-settings entry from ConfigData.adcfs; every field is nullable, so readers must handle
 * absence.
 */
package com.syrevex.qr.bean.net

data class Adcf(
    val adisopen: Boolean?,
    val loc: String?,
    val placead: List<Placead>?,
)

/*
 * Response wrapper with a nullable code and message around an optional LocationData payload.
 */
package com.syrevex.qr.bean.net

data class LocationBean(
        val code: Int?,
        val `data`: LocationData?,
        val message: String?
)

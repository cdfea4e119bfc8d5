package com.syrevex.qr.bean.net

/**
 * Same code/data/message shape as LocationBean, but wrapping VpsData.
 */
data class VpsBean(
        val code: Int?,
        val `data`: VpsData?,
        val message: String?
)

/*
 * Response wrapper with a nullable code and message around an optional VerData payload.
 */
package com.syrevex.qr.bean.net

data class VerBean(
        val code: Int?,
        val `data`: VerData?,
        val message: String?
)

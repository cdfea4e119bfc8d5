/*
 * Top-level config response: a code, a message and the ConfigData payload, each possibly null.
 */
package com.syrevex.qr.bean.net

data class ConfigBean(
    val code: Int?,
    val data: ConfigData?,
    val message: String?,
)

/*
 * Non-null port record: a pt string plus code, time and type integers.
 */
package com.syrevex.qr.bean.net

data class PortInfo(
        val code: Int,
        val pt: String,
        val time: Int,
        val type: Int
)

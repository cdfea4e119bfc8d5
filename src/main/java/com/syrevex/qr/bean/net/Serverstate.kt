/*
 * Non-null server status: alis, country and hostp strings plus an integer pingt.
 */
package com.syrevex.qr.bean.net

data class Serverstate(
        val alis: String,
        val country: String,
        val hostp: String,
        val pingt: Int
)

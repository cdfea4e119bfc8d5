/*
 * Holds five nullable strings: ivKey, opKey, vName, vPwd and vhost, none with a default.
 */
package com.syrevex.qr.bean.net

data class VerData(
        val ivKey: String?,
        val opKey: String?,
        val vName: String?,
        val vPwd: String?,
        val vhost: String?
)

/*
 * Pairs an optional icon id with an optional title, immutably.
 */
package com.syrevex.qr.bean

data class MeBean(val icon:Int?,val title:String?)

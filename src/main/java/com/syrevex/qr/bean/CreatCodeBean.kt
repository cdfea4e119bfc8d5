/*
 * Groups an optional title, icon and type, all mutable, with value equality.
 */
package com.syrevex.qr.bean

data class CreatCodeBean(var title:String?,var icon:Int?,var type:Int?)

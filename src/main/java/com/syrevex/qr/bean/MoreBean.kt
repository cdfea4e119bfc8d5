/*
 * Bundles a non-null icon, title and type, all mutable, with value equality.
 */
package com.syrevex.qr.bean

data class MoreBean(var icon:Int,var title:String,var type:Int)

/*
 * Holds a fixed hint beside editable text, with data-class value equality.
 */
package com.syrevex.qr.bean

data class CardBean(val hint: String,var text:String)

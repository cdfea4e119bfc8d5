/*
 * Declares a singleton object with no members or behavior.
 */
package com.syrevex.qr.util

object FirebaseUtil {

}

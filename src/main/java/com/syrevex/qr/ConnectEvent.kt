/*
 * Declares ConnectEvent as a class with no fields or methods, so it carries no data.
 */
package com.syrevex.qr

class ConnectEvent

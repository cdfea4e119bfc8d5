package com.syrevex.qr.base

/**
 * For screens that keep no state of their own.
 */
class NoViewModel : BaseViewModel()

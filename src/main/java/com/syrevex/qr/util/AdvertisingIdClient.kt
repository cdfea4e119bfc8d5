package com.syrevex.qr.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import android.os.Parcel

import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Reads the advertising id straight from Google Play services' identifier service over its binder,
 * without the Play services client library.
 */
object AdvertisingIdClient {

    private const val ACTION = "com.google.android.gms.ads.identifier.service.START"
    private const val PACKAGE = "com.google.android.gms"
    private const val DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
    private const val TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION
    private const val BIND_TIMEOUT_SECONDS = 10L

    /**
     * Blocks until the service answers, so it must not run on the main thread. Throws when
     * Play services is absent (the bind is refused), when no binder arrives within 10 s, or when
     * the call itself fails.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun getGoogleAdId(context: Context): String {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("getGoogleAdId must not be called on the main thread")
        }
        val connection = AdvertisingConnection()
        val intent = Intent(ACTION).setPackage(PACKAGE)
        val bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        try {
            if (!bound) {
                throw IOException("Google Play services advertising id service not available")
            }
            val binder = connection.awaitBinder(BIND_TIMEOUT_SECONDS)
            return getId(binder) ?: throw IOException("advertising id service returned no id")
        } finally {
            // Released whether or not the bind succeeded; a connection the system never
            // registered makes unbindService throw, which is of no interest here.
            try {
                context.unbindService(connection)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Transaction 1 of IAdvertisingIdService: no arguments, replies with the id string.
     */
    private fun getId(binder: IBinder): String? {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(DESCRIPTOR)
            binder.transact(TRANSACTION_GET_ID, data, reply, 0)
            reply.readException()
            return reply.readString()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }

    /**
     * Hands the first binder from onServiceConnected to the waiting caller.
     */
    private class AdvertisingConnection : ServiceConnection {
        private val latch = CountDownLatch(1)

        @Volatile
        private var binder: IBinder? = null

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            binder = service
            latch.countDown()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }

        fun awaitBinder(timeoutSeconds: Long): IBinder {
            if (!latch.await(timeoutSeconds, TimeUnit.SECONDS)) {
                throw TimeoutException("timed out waiting for the advertising id service")
            }
            return binder ?: throw IOException("advertising id service gave no binder")
        }
    }
}

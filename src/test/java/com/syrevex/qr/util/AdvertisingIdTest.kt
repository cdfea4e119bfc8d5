/*
 * Tests AdvertisingIdClient.getGoogleAdId against a fake Binder that Robolectric hands out for the
 * identifier service intent. It first reads an id through that Binder, then expects a throw once
 * the action cannot be bound.
 */
package com.syrevex.qr.util

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AdvertisingIdTest {

    private val action = "com.google.android.gms.ads.identifier.service.START"
    private val app = RuntimeEnvironment.getApplication()

    /**
     * getGoogleAdId runs on a worker thread while the test thread keeps idling the main looper,
     * where Robolectric delivers the service connection.
     */
    private fun idOffMain() = Executors.newSingleThreadExecutor().submit<String> { AdvertisingIdClient.getGoogleAdId(app) }

    @Test
    fun readsTheIdOverTheServiceBinderAndThrowsWithoutTheService() {
        val service = object : Binder() {
            // Answers every transaction with "id-" plus its code, after checking the expected
            // interface token; the id-1 result shows the client reads with code 1.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                reply!!.writeNoException()
                reply.writeString("id-$code")
                return true
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage("com.google.android.gms"), ComponentName("com.google.android.gms", "Ids"), service)
        val id = idOffMain()
        // The main looper is idled until the worker finishes, so a bind result posted to it gets
        // delivered.
        while (!id.isDone) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("id-1", id.get())

        // With the action unbindable, getGoogleAdId must throw; get wraps that in an
        // ExecutionException, which assertThrows accepts as an Exception.
        shadowOf(app).declareActionUnbindable(action)
        assertThrows(Exception::class.java) { idOffMain().get() }
    }
}

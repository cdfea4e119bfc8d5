/*
 * Runs the app's startup sync end to end against a backend server process that is launched once
 * for the whole class. The test calls only upState itself; everything else it checks must come
 * from the application's own startup. It polls shared state and preferences until every expected
 * effect has appeared. The backend writes each upload as JSON lines under received/ in the out
 * directory, and received reads those lines back to check what was sent.
 */
package com.syrevex.qr.net

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPStaticUtils
import com.securescanerqr.ikev2.Ikev2Profile
import com.securescanerqr.openvpn.OpenVpnProfile
import com.syrevex.qr.App
import com.syrevex.qr.ad.AdManager
import com.syrevex.qr.util.FileUtils
import com.syrevex.qr.vpn.VpnUtils
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.Socket
import java.nio.file.Files

/**
 * Backend sync and VPN setup as App.onCreate runs them, against the backend stand-in and the test
 * hosts (stubs/testhosts.sh).
 */
@RunWith(RobolectricTestRunner::class)
class SyncJobTest {

    companion object {
        /**
         * Temporary directory given to the backend as its output root; server.log and the
         * received/ files are written here.
         */
        private val out: File = Files.createTempDirectory("backend").toFile()
        private var server: Process? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // The classpath is the compiled classes plus the dependency list from
            // target/classpath.txt, joined with ':' as the path separator.
            val cp = "target/classes:" + File("target/classpath.txt").readText().trim()
            server = ProcessBuilder("java", "-cp", cp, "stubs.backend.BackendServer", "8904", "stubs/backend", out.path)
                .redirectErrorStream(true).redirectOutput(File(out, "server.log")).start()
            // Waits up to about 10 seconds, 100 tries 100 ms apart, for port 8904 to accept a
            // connection. If it never does, setup returns quietly and the test fails later on its
            // assertions.
            repeat(100) {
                if (runCatching { Socket("127.0.0.1", 8904).close() }.isSuccess) return
                Thread.sleep(100)
            }
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            // destroy is followed by waitFor, so the process has exited before the class finishes.
            server?.destroy()
            server?.waitFor()
        }
    }

    /**
     * Lines the backend recorded for one endpoint, or an empty list if it has not written that
     * file yet.
     */
    private fun received(name: String) = File(out, "received/$name").takeIf { it.exists() }?.readLines() ?: emptyList()

    @Test
    fun startSyncsWithTheBackendAndPicksTheFastestNode() {
        val context = RuntimeEnvironment.getApplication()
        // Polls for up to 60 seconds until all six conditions hold. Each pass drains the main
        // looper so posted callbacks run, then sleeps 100 ms. If the deadline passes, the
        // assertions below show which part is missing.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline && !(App.iploc.isNotEmpty() && SPStaticUtils.getInt("certver") == 2 && SPStaticUtils.getInt("openTime") == 6 &&
                    VpnUtils.fastVpsNode?.vpshost == "10.203.1.2" && received("ping.jsonl").isNotEmpty() &&
                    App.vpslist?.any { it.fastVps != null } == true)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertEquals("127.0.0.1", App.iploc)
        assertEquals(context.resources.configuration.locales[0].country, App.loc)
        // the served config's prefs and ads (the built-in config keeps "banner" closed)
        assertEquals(6, SPStaticUtils.getInt("openTime"))
        assertTrue(AdManager.openPlace.contains("banner"))
        // the served list and the certificate config that the newer certver fetched
        val vps = JSON.parseArray(FileUtils.readFileData(context, "vps.txt"))
        assertEquals(4, vps.size)
        // Compared as parsed JSON objects, so key order and whitespace in the stored vpsConfig.txt
        // do not matter; opKey and vName must then be what the two profiles report.
        val cert = JSON.parseObject(File("stubs/backend/cert.json").readText())
        assertEquals(cert, JSON.parseObject(FileUtils.readFileData(context, "vpsConfig.txt")))
        assertEquals(cert.getString("opKey"), OpenVpnProfile.getCert())
        assertEquals(cert.getString("vName"), Ikev2Profile.getUserName())
        // fastest "us" group within 1.2x: US-East, its fastest host; every host's ping uploaded
        assertEquals("US-East", App.vpslist!!.first { it.fastVps?.vpshost == "10.203.1.2" }.groupName)
        // Only the last upload is checked; it must hold one serverstate entry for each of the 4
        // listed hosts, and the first pingt must be above 1.
        val pings = JSON.parseObject(received("ping.jsonl").last()).getJSONArray("serverstate")
        assertEquals(4, pings.size)
        assertTrue(pings.getJSONObject(0).getIntValue("pingt") > 1)

        runBlocking { NetWorkRequest.upState() }
        val state = JSON.parseObject(received("upstate.jsonl").last())
        assertEquals("10.203.1.2", state.getJSONObject("nowServer").getString("vaddress"))
        assertEquals("127.0.0.1", state.getString("userWhile"))
    }
}

/*
 * Checks three parts of the network layer under Robolectric. It runs EncryptInterceptor on a
 * request and a reply, has VpnUtils parse a server list and port strings, and has ConfigManager
 * store a config in preferences and build default rules. The interceptor test places a recording
 * Server after EncryptInterceptor, so no socket is ever opened.
 */
package com.syrevex.qr.net

import com.blankj.utilcode.util.SPStaticUtils
import com.goodl.aes.FooTools
import com.syrevex.ConfigManager
import com.syrevex.qr.bean.net.ConfigData
import com.syrevex.qr.util.DataUtil
import com.syrevex.qr.vpn.VpnUtils
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetRulesTest {

    companion object {
        private val json = "application/json".toMediaType()
    }

    /** Answers in place of the server: records each request, replies with [reply]'s bytes. */
    private class Server(val reply: (Request) -> ByteArray) : Interceptor {
        /**
         * Each request that reached this interceptor, paired with the body bytes as
         * EncryptInterceptor left them.
         */
        val seen = mutableListOf<Pair<Request, ByteArray>>()
        override fun intercept(chain: Interceptor.Chain): Response {
            // The body is copied into a Buffer so its bytes can be compared; a request without a
            // body records an empty array.
            val body = Buffer().also { chain.request().body?.writeTo(it) }.readByteArray()
            seen += chain.request() to body
            return Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(reply(chain.request()).toResponseBody(json)).build()
        }
    }

    /**
     * EncryptInterceptor is added first, so it sees the plain request and the raw reply, while
     * Server sees only what EncryptInterceptor passes on.
     */
    private fun call(server: Server) = OkHttpClient.Builder().addInterceptor(EncryptInterceptor()).addInterceptor(server).build()
        .newCall(Request.Builder().url("http://127.0.0.1:1/config").post("{\"a\":1}".toRequestBody(json)).build()).execute()

    @Test
    fun interceptorEncryptsAndZipsBothWaysAndFailsOnABadReply() {
        // The reply is the JSON passed through FooTools.ey and then DataUtil.compress, which the
        // interceptor must turn back into the plain JSON asserted next.
        val server = Server { DataUtil.compress(FooTools.ey("{\"code\":200}".toByteArray())) }
        val response = call(server)
        assertEquals("{\"code\":200}", response.body!!.string())
        val (sent, body) = server.seen.single()
        assertEquals("com.syrevex.qr", sent.header("pkg"))
        // Reversing the request body in the opposite order, uncompress and then FooTools.dy, must
        // give back the original {"a":1}.
        assertEquals("{\"a\":1}", String(FooTools.dy(DataUtil.uncompress(body))))

        val bad = Server { "plain".toByteArray() }
        // A reply that skipped those steps must surface as an IOException from execute, even
        // though the request still reached Server exactly once.
        assertThrows(IOException::class.java) { call(bad) }
        assertEquals(listOf("POST"), bad.seen.map { it.first.method })
    }

    @Test
    fun serverListGroupsByGroupNameAndPortsSplitByProtocol() {
        val list = """[{"vpshost":"h1","aliename":"a1","groupnm":"g1","smallcountry":"us","tcpport":"tcp:443,udp:1194","ikevport":"udp:500","countryname":"US"},
            {"vpshost":"h2","aliename":"a2","groupnm":"g2","smallcountry":"de","tcpport":"tcp:443","ikevport":"udp:500","countryname":"DE"},
            {"vpshost":"h3","aliename":"a3","groupnm":"g1","smallcountry":"us","tcpport":"tcp:80","ikevport":"udp:4500","countryname":"US"}]"""
        // Hosts h1 and h3 share groupnm g1, so they form one group in input order, and h2 forms g2
        // alone.
        val groups = VpnUtils.parseVpsList(null, list).associateBy { it.groupName }
        assertEquals(listOf("h1", "h3"), groups["g1"]!!.vpslist.map { it.vpshost })
        assertEquals("de", groups["g2"]!!.scountry)
        // Port strings are comma-separated protocol:port pairs; only pairs of the requested kind
        // are kept, in order, without the prefix.
        assertEquals(listOf("443"), VpnUtils.getOpenTcpPort("tcp:443,udp:1194"))
        assertEquals(listOf("1194"), VpnUtils.getOpenUdpPort("tcp:443,udp:1194"))
        assertEquals(listOf("500", "4500"), VpnUtils.getIkevPort("tcp:443,udp:500,udp:4500"))
    }

    @Test
    fun configKeepsAbsentValuesAndRulesDefaultToTcpThenUdp() {
        // Preferences are cleared first, so only the openTime of 9 set here can survive into the
        // checks.
        SPStaticUtils.clear()
        SPStaticUtils.put("openTime", 9)
        // Only the sixth field, 30, is set, and it ends up as maxtime; the null fields must
        // neither overwrite nor create preferences.
        val config = ConfigData(null, null, null, null, null, 30, null, null, null, null, null, null, null, null, null)
        runBlocking { ConfigManager.initSp(config) }
        assertEquals(9, SPStaticUtils.getInt("openTime"))
        assertEquals(30, SPStaticUtils.getInt("maxtime"))
        assertNull(SPStaticUtils.getString("topTag", null))

        val rule = ConfigManager.initRule()
        // initRule yields two rules, each with one connection config: connecttp 1 first, then 2,
        // and both with connectfun 1.
        assertEquals(listOf(1, 2), rule.map { it.connectcfs!!.single().connecttp })
        assertEquals(listOf(1, 1), rule.map { it.connectfun })
    }
}

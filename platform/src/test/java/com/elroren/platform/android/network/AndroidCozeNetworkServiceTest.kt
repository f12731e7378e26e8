/*
 * Runs the Android network service against an in-process JDK HttpServer on a loopback port, then
 * tests the target policy and the public-address check on their own. The handler records each
 * request in seen as its method, raw query, X-Test header and body. It answers 404 for /missing
 * and 201 for any other path, and always adds an x-tt-logid header that the tests read back as the
 * trace log id. JUnit builds a new instance for each test, so each test gets its own server, and
 * stopServer shuts it down afterwards.
 */
package com.elroren.platform.android.network

import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkMetrics
import com.elroren.runtime.network.CozeNetworkPolicyException
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeNetworkTrace
import com.elroren.runtime.network.CozeRequestContext
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidCozeNetworkServiceTest {
    private val seen = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free port, and url() reads it back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            seen += "${exchange.requestMethod} ${exchange.requestURI.rawQuery} ${exchange.requestHeaders.getFirst("X-Test")} " +
                exchange.requestBody.readBytes().decodeToString()
            val missing = exchange.requestURI.path == "/missing"
            val body = (if (missing) "no such thing" else "done").encodeToByteArray()
            exchange.responseHeaders.add("x-tt-logid", "log-1")
            // The content length is the exact body size, so the client reads a fixed-length body.
            exchange.sendResponseHeaders(if (missing) 404 else 201, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * beforeRequest does nothing here, so requests go straight through the production transport
     * factory.
     */
    private val service = AndroidCozeNetworkService(AndroidMelveRenProductionNetworkTransportFactory, beforeRequest = {})

    @After
    fun stopServer() = server.stop(0)

    private fun url(path: String) = "http://localhost:${server.address.port}$path"

    @Test
    fun `a request goes out over the transport and its response comes back`() {
        val response = runBlocking {
            service.execute(
                CozeHttpRequest(
                    url = url("/items"),
                    method = CozeHttpMethod.POST,
                    headers = mapOf("X-Test" to "yes"),
                    query = listOf(CozeHttpQueryParameter("q", "a b")),
                    body = CozeHttpBody.Text("hello"),
                ),
            )
        }
        // The space in "a b" arrives encoded as %20 in the raw query. The recorded line joins
        // method, query, header and body with spaces.
        assertEquals(listOf("POST q=a%20b yes hello"), seen)
        assertEquals(201, response.statusCode)
        assertEquals("done", response.body.decodeToString())
        assertEquals("log-1", response.trace.logId)
    }

    @Test
    fun `an error status comes back as a response carrying the error body`() {
        // A 404 comes back as an ordinary response with its body rather than as an exception.
        val response = runBlocking { service.execute(CozeHttpRequest(url = url("/missing"))) }
        assertEquals(404, response.statusCode)
        assertEquals("no such thing", response.body.decodeToString())
    }

    @Test
    fun `public single-hop requests only go to public https addresses`() {
        val publicOnly = CozeRequestContext(targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP)
        // This policy resolves every host to the loopback address, so even an https URL lands on a
        // private target and is refused under the public single-hop policy.
        val toLoopback = AndroidNetworkTargetPolicy { listOf(InetAddress.getLoopbackAddress()) }
        assertThrows(CozeNetworkPolicyException::class.java) {
            toLoopback.validateRequest(CozeHttpRequest("https://internal.example/", context = publicOnly))
        }
        val toPublic = AndroidNetworkTargetPolicy { host -> listOf(InetAddress.getByAddress(host, byteArrayOf(8, 8, 8, 8))) }
        assertThrows(CozeNetworkPolicyException::class.java) {
            toPublic.validateRequest(CozeHttpRequest("http://public.example/", context = publicOnly))
        }
        // A public address with https passes without throwing.
        toPublic.validateRequest(CozeHttpRequest("https://public.example/", context = publicOnly))
        // Other policies are not checked, and a response from a private address is refused afterwards.
        toLoopback.validateRequest(CozeHttpRequest("https://internal.example/"))
        val privateResponse = AndroidNetworkResponse(
            statusCode = 200,
            headers = emptyMap(),
            body = null,
            trace = CozeNetworkTrace(),
            metrics = CozeNetworkMetrics(remoteIp = "10.0.0.7"),
        )
        assertThrows(CozeNetworkPolicyException::class.java) {
            toPublic.validateResponse(CozeHttpRequest("https://public.example/", context = publicOnly), privateResponse)
        }
    }

    @Test
    fun `the two special 2001 slash-28 blocks are refused and neighbouring registry addresses pass`() {
        // Addresses inside 2001:10::/28 and 2001:20::/28 count as not public, while 2001:1000::
        // and 2001:2000:: lie outside both blocks and count as public.
        assertFalse(InetAddress.getByName("2001:10::1").isPublicNetworkAddress())
        assertFalse(InetAddress.getByName("2001:20::1").isPublicNetworkAddress())
        assertTrue(InetAddress.getByName("2001:1000::1").isPublicNetworkAddress())
        assertTrue(InetAddress.getByName("2001:2000::1").isPublicNetworkAddress())
    }
}

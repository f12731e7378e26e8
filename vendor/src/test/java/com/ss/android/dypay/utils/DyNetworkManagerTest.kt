/*
 * Starts a JDK HTTP server on loopback, posts a body containing non-ASCII characters through the
 * network manager, and compares the received bytes, decoded as UTF-8, with the original text.
 */
package com.ss.android.dypay.utils

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The pay app's JSON post: the body reaches the server as the UTF-8 text it was given. */
@RunWith(RobolectricTestRunner::class)
class DyNetworkManagerTest {
    @Test
    fun nonAsciiBodyArrivesAsUtf8() {
        val body = """{"name":"Café 支付"}"""
        val received = CountDownLatch(1)
        // Written on the server's thread. It is read only after `await`, and the latch makes the
        // write visible to the test thread.
        var bytes = ByteArray(0)
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            bytes = exchange.requestBody.readBytes()
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
            received.countDown()
        }
        server.start()
        try {
            DyNetworkManager.doPostRequest(RuntimeEnvironment.getApplication(), "http://localhost:${server.address.port}/", body, null)
            // If 20 s pass without a request, `await` returns false and the assertion fails on the
            // empty bytes.
            received.await(20, TimeUnit.SECONDS)
            assertEquals(body, bytes.decodeToString())
        } finally {
            server.stop(0)
        }
    }
}

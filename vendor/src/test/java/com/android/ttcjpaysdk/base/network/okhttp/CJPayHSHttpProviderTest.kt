/*
 * Runs a JDK HttpServer on a free loopback port and sends it requests built with
 * CJPayHSHttpService. Each test checks what the server received and what the CJPayHSINetResponse
 * callback hands back. The handler records the X-Test header and the body, then answers with
 * whatever answer holds, so each test sets answer before calling send.
 */
package com.android.ttcjpaysdk.base.network.okhttp

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress

/** The payment SDK's HTTP layer: a built request goes out with its data and the JSON answer comes back; a body
 *  that is no JSON is answered as a network failure. */
@RunWith(RobolectricTestRunner::class)
class CJPayHSHttpProviderTest {
    private lateinit var server: HttpServer
    private var answer = ""
    private var received = ""

    @Before
    fun start() {
        // Port 0 lets the system pick a free port; send reads it back from server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            received = exchange.requestHeaders.getFirst("X-Test") + " " + exchange.requestBody.readBytes().decodeToString()
            val bytes = answer.toByteArray()
            // A length of -1 tells the JDK server that the response has no body; it is used for an
            // empty answer.
            exchange.sendResponseHeaders(200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun send(): JSONObject? {
        var result: JSONObject? = null
        val request = CJPayHSHttpService.newHttpRequest()
            .setUrl("http://localhost:${server.address.port}/trade")
            .setJsonData(JSONObject().put("amount", 5))
            .setHeaderParams(mapOf("X-Test" to "h"))
            .setResponse(object : CJPayHSINetResponse() {
                override fun response(request: CJPayHSINetRequest?, jsonObj: JSONObject) {
                    result = jsonObj
                }
            })
            .build()
        // send returns result straight after addRequest, so with these two flags the callback must
        // already have run, or the !! in the test throws.
        CJPayHSHttpProvider.getInstance().addRequest(request, true, true)
        return result
    }

    @Test
    fun jsonAnswersArriveAndOthersReadAsNetworkFailures() {
        answer = """{"code":0}"""
        assertEquals(0, send()!!.getInt("code"))
        // The server saw the header value h, a space, then the JSON data as the body.
        assertEquals("h {\"amount\":5}", received)

        answer = "<html>"
        // A body that is not JSON comes back as a JSON object holding NET_ERROR_CODE under
        // error_code, instead of an exception.
        assertEquals(CJPayHSINetCallback.NET_ERROR_CODE, send()!!.getInt("error_code"))
    }
}

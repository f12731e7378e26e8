/*
 * Tests the network service against a real loopback HTTP server that is started fresh before each
 * test. The server has an /echo handler and a /missing handler. /echo sends back the request
 * method, the raw query and the body, and sets its own request-id header. /missing answers 404
 * with no body. The tests cover a plain request, status errors versus transport failures, and the
 * streamed form of a request. They also check the byte layout of a multipart body, which is
 * written to a buffer without any server.
 */
package com.elroren.runtime.network

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test

class ByteKmpCozeNetworkServiceTest {
    private lateinit var server: HttpServer
    /**
     * One service instance serves every test; only the server is recreated in start().
     */
    private val service = ByteKmpCozeNetworkService(Dispatchers.IO)

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, so url() reads the real port back from
        // server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The echo body is "METHOD rawQuery body". A GET with no query and no body therefore
        // yields "GET  " with two spaces, which the stream test checks.
        server.createContext("/echo") { exchange ->
            val body = "${exchange.requestMethod} ${exchange.requestURI.rawQuery.orEmpty()} " +
                exchange.requestBody.readBytes().decodeToString()
            exchange.responseHeaders.add("x-request-id", "server-id")
            // A response length of 0 makes the server send a chunked body, which ends when the
            // response stream is closed.
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(body.encodeToByteArray()) }
        }
        // A length of -1 sends the 404 with no body at all.
        server.createContext("/missing") { exchange ->
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun url(path: String) = "http://localhost:${server.address.port}$path"

    @Test
    fun executeSendsQueryAndBodyAndReadsTheResponse() = runBlocking {
        val response = service.execute(
            CozeHttpRequest(
                url = url("/echo"),
                method = CozeHttpMethod.POST,
                query = listOf(CozeHttpQueryParameter("q", "a b"), CozeHttpQueryParameter("lang", "é")),
                body = CozeHttpBody.Text("hello", "text/plain"),
                context = CozeRequestContext(requestId = "local-id"),
            ),
        )
        assertEquals(200, response.statusCode)
        // The raw query shows the space encoded as %20 and é as its two UTF-8 bytes,
        // percent-encoded.
        assertEquals("POST q=a%20b&lang=%C3%A9 hello", response.body.decodeToString())
        // The server's request id wins over the caller's fallback.
        assertEquals("server-id", response.trace.requestId)
    }

    @Test
    fun httpErrorsAreResponsesAndTransportFailuresThrow() = runBlocking {
        // A 404 comes back as an ordinary response, not as an exception.
        assertEquals(404, service.execute(CozeHttpRequest(url("/missing"))).statusCode)
        // The URL is built before the server stops, so the request goes to a port where nothing
        // listens and the connection itself fails. stop() in @After then runs on an already
        // stopped server.
        val closedPort = url("/echo").also { server.stop(0) }
        try {
            service.execute(CozeHttpRequest(closedPort, context = CozeRequestContext(requestId = "r1")))
            fail("expected a transport failure")
        } catch (error: CozeTransportException) {
            // With no server reply, the failure's trace keeps the caller's request id.
            assertEquals("r1", error.trace.requestId)
        }
    }

    @Test
    fun streamDeliversHeadersChunksThenComplete() = runBlocking {
        val events = service.executeInStream(CozeHttpRequest(url("/echo"))).toList()
        assertTrue(events.first() is CozeHttpStreamEvent.Headers)
        assertTrue(events.last() is CozeHttpStreamEvent.Complete)
        // The Chunk events are joined in order, because the test does not rely on where chunk
        // boundaries fall.
        val body = events.filterIsInstance<CozeHttpStreamEvent.Chunk>().fold(ByteArray(0)) { all, c -> all + c.bytes }
        assertEquals("GET  ", body.decodeToString())
    }

    @Test
    fun multipartBodyDeclaresTheLengthItWrites() {
        val body = CozeHttpBody.Multipart(
            listOf(
                CozeHttpMultipartPart(name = "field", value = "v".encodeToByteArray()),
                CozeHttpMultipartPart(name = "file", value = byteArrayOf(1, 2, 3), fileName = "a\"b.bin", contentType = "application/octet-stream"),
            ),
        ).toNativeRequestBody(multipartBoundary = "B")
        // An okio Buffer captures exactly what writeTo emits, so its size can be compared with the
        // declared contentLength.
        val sink = Buffer()
        body.writeTo(sink)
        val written = sink.readByteArray()
        assertEquals(body.contentLength(), written.size.toLong())
        assertEquals("multipart/form-data; boundary=B", body.contentType())
        val text = written.decodeToString()
        assertTrue(text.startsWith("--B\r\nContent-Disposition: form-data; name=\"field\"\r\n\r\nv\r\n"))
        // The quote inside the file name is escaped with a backslash within filename="...".
        assertTrue(text.contains("filename=\"a\\\"b.bin\""))
        assertTrue(text.endsWith("--B--\r\n"))
    }
}

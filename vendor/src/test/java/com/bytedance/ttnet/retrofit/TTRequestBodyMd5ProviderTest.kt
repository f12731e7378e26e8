/*
 * Tests TTRequestBodyMd5Provider and the global ExperimentalSwitches that control it.
 * convertWithMd5 wraps a body so that the bytes written out are the bytes hashed, and exposes
 * their MD5 as a lowercase hex stub. isRequestBodyMd5Supported decides eligibility from the enable
 * switch, a size limit and a chunk switch. The switches are static, so each test resets them
 * afterwards.
 */
package com.bytedance.ttnet.retrofit

import com.bytedance.ttnet.config.ExperimentalSwitches
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.MessageDigest

class TTRequestBodyMd5ProviderTest {
    private val provider = TTRequestBodyMd5Provider()
    private val json = "application/json".toMediaType()

    /**
     * Arguments are enable, chunk and limit; resetting to off and 0 keeps one test's switches from
     * leaking into the next.
     */
    @After
    fun reset() = ExperimentalSwitches.setRequestBodyMd5(false, false, 0)

    @Test
    fun sentBytesAreTheHashedBytesAndTheStubIsTheirMd5() {
        val bytes = """{"a":1}""".toByteArray()
        // convertWithMd5 wraps the body in an output whose MD5 is taken over the serialized bytes.
        val output = provider.convertWithMd5(bytes.toRequestBody(json))

        val sent = ByteArrayOutputStream().also { output.writeTo(it) }.toByteArray()
        // Each byte is printed as two lowercase hex digits, giving a 32-character MD5 string.
        val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

        assertArrayEquals(bytes, sent)
        assertEquals(md5, output.md5Stub())
        // The reported length is the byte count: 7 for {"a":1}.
        assertEquals(bytes.size.toLong(), output.length())
        assertEquals("application/json", output.mimeType())
    }

    @Test(expected = IOException::class)
    fun aBodyThatFailsToSerializeFailsTheWriteInsteadOfSendingNothing() {
        val failing = object : RequestBody() {
            override fun contentType() = json
            // Serialization fails before writing, which must surface as an IOException when the
            // converted body is written.
            override fun writeTo(sink: BufferedSink) = throw IOException("read failed")
        }
        provider.convertWithMd5(failing).writeTo(ByteArrayOutputStream())
    }

    @Test
    fun onlyBodiesStrictlyInsideTheLimitQualifyAndUnknownLengthsFollowTheChunkSwitch() {
        // A content length of -1 marks an unknown length, as with chunked bodies.
        val chunked = object : RequestBody() {
            override fun contentType() = json
            override fun contentLength() = -1L
            override fun writeTo(sink: BufferedSink) { sink.writeUtf8("x") }
        }
        // With the switch off, even a small body does not qualify.
        assertFalse(provider.isRequestBodyMd5Supported(ByteArray(10).toRequestBody(json)))

        // Enabled with a 10-byte limit and the chunk switch off.
        ExperimentalSwitches.setRequestBodyMd5(true, false, 10)
        // 9 bytes is strictly under 10 and qualifies; exactly 10 does not.
        assertTrue(provider.isRequestBodyMd5Supported(ByteArray(9).toRequestBody(json)))
        assertFalse(provider.isRequestBodyMd5Supported(ByteArray(10).toRequestBody(json)))
        // An empty body is refused even though it is under the limit.
        assertFalse(provider.isRequestBodyMd5Supported(ByteArray(0).toRequestBody(json)))
        assertFalse(provider.isRequestBodyMd5Supported(chunked))

        // Turning the chunk switch on lets the unknown-length body qualify.
        ExperimentalSwitches.setRequestBodyMd5(true, true, 10)
        assertTrue(provider.isRequestBodyMd5Supported(chunked))
    }
}

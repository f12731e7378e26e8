/*
 * Pins the wire form of the claw_workspace operate-session request and the behaviour of
 * ClawWorkspaceApiAdapter around one endpoint, using the real JSON codec for encoding and
 * decoding.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamValue
import com.elroren.api.adapter.BamJsonCodec
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.util.concurrent.CancellationException

class SessionOperateSessionContractTest {
    private val codec = BamJsonCodec()

    @Test
    fun requestSurvivesTheWire() {
        val request = SessionOperateSessionRequest(sessionId = "9007199254740993", operateType = SessionOperateSessionType.Read)

        val text = codec.encode(request.toJson())

        // The string session id goes out as a bare JSON number, Read as 2, and the unset
        // conversation_id as an explicit null.
        assertEquals("""{"session_id":9007199254740993,"operate_type":2,"conversation_id":null}""", text)
        assertEquals(request, SessionOperateSessionRequest.fromJson(codec.decodeObject(text)))
        // With every field left at its default, the request still round-trips.
        assertEquals(SessionOperateSessionRequest(), SessionOperateSessionRequest.fromJson(SessionOperateSessionRequest().toJson()))
    }

    @Test
    fun enumsMatchByWireValueAndUnknownFieldsAreIgnored() {
        // Reading accepts the id as a JSON string too and skips the unknown key.
        val parsed = SessionOperateSessionRequest.fromJson(
            codec.decodeObject("""{"session_id":"12","operate_type":4,"unknown":[1]}"""),
        )
        assertEquals(SessionOperateSessionRequest(sessionId = "12", operateType = SessionOperateSessionType.Hide), parsed)
        // Enum lookup uses the wire number alone, so an Int64NumberValue 3 matches ClearAt just as
        // a plain number would; 9 matches nothing and gives null.
        assertEquals(SessionOperateSessionType.ClearAt, SessionOperateSessionType.fromJson(BamValue.Int64NumberValue("3")))
        assertNull(SessionOperateSessionType.fromJson(BamValue.NumberValue(9.0)))
    }

    @Test
    fun adapterCallsItsEndpointAndReportsFailures() = runBlocking {
        val sent = mutableListOf<String>()
        val adapter = ClawWorkspaceApiAdapter { endpoint, request ->
            sent += "${endpoint.name} ${endpoint.path} ${request.fields["operate_type"]}"
            codec.decodeObject("""{"code":0,"msg":"ok"}""")
        }

        val result = adapter.operateSession(SessionOperateSessionRequest(operateType = SessionOperateSessionType.Delete))

        assertEquals(SessionOperateSessionResponse(code = 0.0, msg = "ok"), result.getOrThrow())
        // Delete is sent as NumberValue 1.0, and the endpoint carries the method's own name and
        // path.
        assertEquals(listOf("operateSession /api/coze_claw/session/operate NumberValue(value=1.0)"), sent)

        val failure = IOException("offline")
        // The executor's exception comes back inside the Result as the same instance.
        assertSame(failure, ClawWorkspaceApiAdapter { _, _ -> throw failure }.operateSession(SessionOperateSessionRequest()).exceptionOrNull())

        val cancelled = runCatching {
            ClawWorkspaceApiAdapter { _, _ -> throw CancellationException("stop") }.operateSession(SessionOperateSessionRequest())
        }.exceptionOrNull()
        // Cancellation is not wrapped: operateSession throws it, and only the outer runCatching
        // catches it.
        assertTrue(cancelled is CancellationException)
    }
}

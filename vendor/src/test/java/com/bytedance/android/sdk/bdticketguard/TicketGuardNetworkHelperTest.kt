/*
 * Checks the helper's two network calls against a fake INetwork that records every URL and
 * parameter map and returns one fixed response. The cert request is checked for the CSR it sends,
 * the server_data flag and the two cert fields it reads from the JSON "data" object, and for an
 * empty result when that object or the whole response is missing. The attestation request never
 * receives the network as an argument. Each call installs a manager holding the fake network on
 * the shared TicketGuardInnerFrameWork.manager field.
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TicketGuardNetworkHelperTest {
    /**
     * Records calls in order and returns the same response, possibly null, to each one, so a test
     * can use single() to check that exactly one request was made.
     */
    private class RecordingNetwork(private val response: TTResponse?) : INetwork {
        val urls = mutableListOf<String>()
        val params = mutableListOf<Map<String, String?>>()
        override fun executePost(connectTimeout: Int, url: String, params: Map<String, String?>, headers: List<TTHeader>): TTResponse? {
            urls += url
            this.params += params
            return response
        }
    }

    @Test
    fun requestCertSendsTheCsrAndReadsTheCertsOrGivesAnEmptyResult() {
        val network = RecordingNetwork(
            TTResponse(200, listOf(TTHeader("x-tt-logid", "log-1")),
                """{"data":{"cert":"client-cert","server_cert":"server-cert","server_sn":"7"}}""")
        )
        val result = TicketGuardNetworkHelper.requestCert("my-csr", true, "init", network)
        assertEquals(RequestCertResult("client-cert", "server-cert"), result)
        assertEquals("https://cert-service.example/passport/ticket_guard/get_client_cert/", network.urls.single())
        val sent = network.params.single()
        // The CSR goes out Base64-encoded with NO_WRAP, so decoding the sent value gives back the
        // plain "my-csr".
        assertEquals("my-csr", String(Base64.decode(sent["csr"], Base64.NO_WRAP)))
        // Passing true as the second argument shows up in the request as server_data "1".
        assertEquals("1", sent["server_data"])

        // A body without data, or no body, gives an empty result rather than an error.
        assertEquals(RequestCertResult(null, null),
            TicketGuardNetworkHelper.requestCert(null, true, "x", RecordingNetwork(TTResponse(200, null, "{}"))))
        assertEquals(RequestCertResult(null, null),
            TicketGuardNetworkHelper.requestCert("csr", false, "x", RecordingNetwork(null)))
    }

    @Test
    fun attestationFailsRemotelyOnANonZeroResultAndLocallyWithoutOne() {
        val snapshot = AttestationSnapshot()
        val request = AttestationRequest("tee", "ree", "cert", "chain", "key")
        // Each call replaces the global manager, so every attestation sees only the headers and
        // status passed to that call.
        fun attest(headers: List<TTHeader>?, status: Int = 200): AttestationResult {
            TicketGuardInnerFrameWork.manager = TicketGuardManager().apply {
                ticketGuardInitParam = TicketGuardInitParam(RuntimeEnvironment.getApplication(), null,
                    RecordingNetwork(TTResponse(status, headers, "")))
            }
            return TicketGuardNetworkHelper.doAttestationRequestSync(snapshot, request, "Huawei")
        }
        // A verify result header of "0" is success. The result carries the request's tee, ree and
        // key values, the adapter name and the log id from the "X-Tt-Logid" header.
        val ok = attest(listOf(TTHeader("X-Tt-Logid", "log-2"), TTHeader("bd-ticket-guard-verify-public-key-result", "0")))
        assertEquals(AttestationResult("tee", "ree", "Huawei", "key", "log-2"), ok)
        try {
            // Any other result value, here 5, is raised as a remote exception holding that code
            // and the log id.
            attest(listOf(TTHeader("X-Tt-Logid", "log-3"), TTHeader("bd-ticket-guard-verify-public-key-result", "5")))
            fail()
        } catch (e: AttestationRemoteException) {
            assertEquals(5, e.errorCode)
            assertEquals("log-3", e.logId)
        }
        // A 200 without the result header fails locally with -1204, and a 500 with no headers
        // fails with -1203.
        for ((headers, status, code) in listOf(Triple(emptyList<TTHeader>(), 200, -1204), Triple(null, 500, -1203))) {
            try {
                attest(headers, status)
                fail()
            } catch (e: AttestationLocalException) {
                assertEquals(code, e.localErrorCode)
            }
        }
    }
}

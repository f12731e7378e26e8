/*
 * Sends ticket-guard HTTPS POST requests through the INetwork that the manager was initialised
 * with, always to the fixed HOST. There are three entry points: a generic post that wraps its
 * outcome in TGResult, a blocking attestation request that throws on failure, and a suspending
 * certificate fetch that returns an empty RequestCertResult on failure instead of throwing. Boot
 * and certificate requests carry a request-tag header built by getTncRequestTagHeader. The network
 * implementation is looked up again on every access, so callers see a manager that has only just
 * been initialised.
 */
package com.bytedance.android.sdk.bdticketguard

import android.net.Uri
import android.util.Base64
import android.util.Log

import androidx.annotation.VisibleForTesting

import com.bytedance.android.sdk.bdticketguard.utils.TGResult
import com.bytedance.android.sdk.bdticketguard.utils.toTGResult
import com.ss.android.ugc.quota.BDNetworkTagContextProviderAdapter
import com.ss.android.ugc.quota.BDNetworkTagManager

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

import org.json.JSONObject

object TicketGuardNetworkHelper {

    private const val TAG = "TicketGuardNetworkHelper"

    /**
     * Runs on the IO dispatcher, and its SupervisorJob keeps one failing child coroutine from
     * cancelling the others launched in this scope.
     */
    val networkScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    const val HOST = "cert-service.example"

    const val PATH_ATTEST = "/passport/ticket_guard/verify_pub_key/"

    const val PATH_GET_CERT = "/passport/ticket_guard/get_client_cert/"

    /**
     * Resolved through safe calls on each read, so it is null while the manager or its init param
     * is absent.
     */
    val network: INetwork?
        get() = TicketGuardInnerFrameWork.getManager()?.ticketGuardInitParam?.network

    private fun buildRequestUrl(
        path: String,
        host: String = HOST,
        vararg queryParameters: Pair<String, String>
    ) = Uri.Builder().scheme("https")
        .authority(host)
        .path(path)
        .apply {
            queryParameters.forEach {
                appendQueryParameter(it.first, it.second)
            }
        }
        .build()
        .toString()

    /**
     * Returns failure without any I/O when no network is set. A thrown exception or a null
     * response from executePost becomes a TGResult failure rather than propagating.
     */
    fun doCommonPostRequest(
        path: String,
        postParams: Map<String, String>? = null,
        queryParams: List<Pair<String, String>>? = null,
        headers: List<TTHeader>? = null,
        isBootRequest: Boolean = false,
        isAutoRequest: Boolean = false
    ): TGResult<TTResponse> {
        val currentNetwork = network ?: return TGResult.failure("no network implementation")
        // Boot requests copy the caller's headers into a new list and then append the request tag,
        // so the caller's list is never modified.
        val reqHeaders = if (isBootRequest) {
            val requestTagHeader = getTncRequestTagHeader(isAutoRequest)
            ArrayList<TTHeader>().apply {
                if (headers != null) addAll(headers)
                add(requestTagHeader)
            }
        } else {
            headers ?: ArrayList()
        }
        return runCatching {
            currentNetwork.executePost(
                connectTimeout = Int.MAX_VALUE,
                url = buildRequestUrl(path, queryParameters = *(queryParams?.toTypedArray())
                    ?: emptyArray()),
                params = postParams ?: LinkedHashMap<String, String>(),
                headers = reqHeaders
            ) ?: throw IOException("INetwork#executePost returns null")
        }.toTGResult()
    }

    /**
     * Blocking call. Local problems throw AttestationLocalException with codes -1201 (no network),
     * -1202 (transport exception), -1203 (null or unsuccessful response) and -1204 (missing result
     * header). A non-zero server result throws AttestationRemoteException. On success it returns
     * the request's keys together with the response logid.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun doAttestationRequestSync(
        snapshot: AttestationSnapshot,
        request: AttestationRequest,
        attestationAdapterName: String
    ): AttestationResult {
        val teePublicKey = request.teePublicKey
        val reePublicKey = request.reePublicKey
        val clientCert = request.clientCert
        val certChain = request.certChain
        val network = network ?: throw AttestationLocalException(
            snapshot, -1201, "no network implementation"
        )
        TGLog.i(TAG, "doAttestationRequest, network impl: ${network.javaClass.name}")
        val attestationEnv = request.alternateParams
        // The certificate chain is written first, and alternate body params are copied after it,
        // so an alternate entry with the same key replaces it.
        val postParams = HashMap<String, String?>().apply {
            this["bd-ticket-guard-attest-certs"] = certChain
            if (attestationEnv == null || attestationEnv.bodyParams.isEmpty()) {
                // doNothing, only use body from TGManager
            } else {
                for ((k, v) in attestationEnv.bodyParams) {
                    this[k] = v
                }
            }
        }
        // These three headers come from a HashMap, so their order is not fixed. Alternate headers
        // are appended afterwards, and a name that appears in both stays in the list twice.
        val requestHeaders = HashMap<String, String?>().apply {
            this["bd-ticket-guard-ree-public-key"] = reePublicKey
            this["bd-ticket-guard-client-cert"] = clientCert
            this["x-tt-request-tag"] = "t=0;n=0"
        }.map {
            TTHeader(it.key, it.value)
        }.toMutableList().apply {
            if (attestationEnv == null || attestationEnv.headers.isEmpty()) {
                // doNothing, only use headers from TGManager
            } else {
                addAll(attestationEnv.headers)
            }
        }
        val url = buildRequestUrl(PATH_ATTEST)
        val resp = try {
            network.executePost(Int.MAX_VALUE, url, postParams, requestHeaders)
        } catch (e: Exception) {
            throw AttestationLocalException(snapshot, -1202, "network exception", e)
        }
        // An unsuccessful status fails here even when the response headers carry a verify result.
        if (resp == null || !resp.isSuccessful) {
            throw AttestationLocalException(snapshot, -1203, "request failed. code: ${resp?.status}")
        }

        var logid = ""
        var attestResult: Int? = null
        // The two callbacks write into the locals above as matching headers are found. A result
        // value that is not an integer throws NumberFormatException out of this method as it is.
        val parser = HttpHeaderParser(
            Pair("X-Tt-Logid") { _, v ->
                TGLog.i(TAG, "attestation logid: $v")
                logid = v
            },
            Pair("bd-ticket-guard-verify-public-key-result") { _, v ->
                attestResult = v.toInt()
            }
        )
        resp.headers?.forEach {
            parser.match(it.name, it.value)
        }
        // A result of 0 passes. Any other value, for example "3", throws
        // AttestationRemoteException with code 3 and the logid, and a missing header throws -1204.
        attestResult?.also {
            if (it != 0) {
                throw AttestationRemoteException(snapshot, it, logid)
            }
        } ?: throw AttestationLocalException(snapshot, -1204, "no attest result")

        return AttestationResult(
            teePublicKey,
            reePublicKey,
            attestationAdapterName,
            request.attestType,
            logid
        )
    }

    /**
     * Skips the network entirely, returning RequestCertResult(null, null), when there is no CSR
     * and no server cert is wanted, or when no network is set. Otherwise it runs requestCert on
     * the IO dispatcher.
     */
    @JvmStatic
    suspend fun getCert(csr: String?, needServer: Boolean, scene: String?): RequestCertResult {
        if (csr.isNullOrEmpty() && !needServer) {
            TGLog.d(TAG, "getCert, no need for any cert. callback")
            return RequestCertResult(null, null)
        }
        val network = network ?: run {
            TGLog.d(TAG, "get cert fail, for no network implementation")
            return RequestCertResult(null, null)
        }
        return withContext(Dispatchers.IO) {
            requestCert(csr, needServer, scene, network)
        }
    }

    /**
     * Catches every Exception and reports each outcome through monitorRequestCert. Cost is
     * measured only on success, and failures report a cost of 0. Example: csr "abc" with
     * needServer false sends {csr: "YWJj"}, with no server_data.
     */
    @VisibleForTesting
    internal fun requestCert(
        csr: String?,
        needServer: Boolean,
        scene: String?,
        network: INetwork
    ): RequestCertResult {
        val csrIsEmpty = csr.isNullOrEmpty()
        val serverCertIsEmpty = !needServer
        val params = HashMap<String, String>().apply {
            if (!csr.isNullOrEmpty()) {
                this["csr"] = Base64.encodeToString(
                    csr.toByteArray(),
                    Base64.NO_WRAP
                )
            }
            if (needServer) {
                this["server_data"] = "1"
            }
        }
        // Only the "init" scene is tagged as an automatic request; every other scene, including
        // null, is tagged as user-triggered.
        val tncRequestTag = getTncRequestTagHeader(isAutoRequest = (scene == "init"))
        return try {
            val headers = arrayListOf(tncRequestTag)
            val startTime = System.currentTimeMillis()
            val resp = network.executePost(
                Int.MAX_VALUE,
                buildRequestUrl(PATH_GET_CERT),
                params,
                headers
            )
            val endTime = System.currentTimeMillis()
            if (null == resp || resp.body == null) {
                TicketGuardEventHelper.monitorRequestCert(
                    isSuccess = false,
                    errMsg = "resp or resp.body is null",
                    cost = 0,
                    scene = scene,
                    logid = null,
                    csrIsEmpty = csrIsEmpty,
                    serverCertIsEmpty = serverCertIsEmpty,
                    isClientCertEmpty = false,
                    isServerCertEmpty = false,
                    isServerSnEmpty = false
                )
                return RequestCertResult(null, null)
            }
            val respHeaders = resp.parseHeaders()
            val logid = respHeaders["x-tt-logid"] ?: ""
            // A body that is not valid JSON throws JSONException, which the catch below turns into
            // an empty result.
            val jResponse = JSONObject(resp.body ?: "{}")
            val certData = jResponse.optJSONObject("data") ?: run {
                TicketGuardEventHelper.monitorRequestCert(
                    isSuccess = false,
                    errMsg = null,
                    cost = 0,
                    scene = scene,
                    logid = null,
                    csrIsEmpty = csrIsEmpty,
                    serverCertIsEmpty = serverCertIsEmpty,
                    isClientCertEmpty = false,
                    isServerCertEmpty = false,
                    isServerSnEmpty = false
                )
                return RequestCertResult(null, null)
            }
            // optString yields "" for missing keys, so a successful result can hold empty strings
            // rather than nulls. serverSN is only reported to monitoring and is not returned.
            val certStr = certData.optString("cert")
            val serverCert = certData.optString("server_cert")
            val serverSN = certData.optString("server_sn")
            TicketGuardEventHelper.monitorRequestCert(
                isSuccess = true,
                errMsg = null,
                cost = endTime - startTime,
                scene = scene,
                logid = logid,
                csrIsEmpty = csrIsEmpty,
                serverCertIsEmpty = serverCertIsEmpty,
                isClientCertEmpty = certStr.isNullOrEmpty(),
                isServerCertEmpty = serverCert.isNullOrEmpty(),
                isServerSnEmpty = serverSN.isNullOrEmpty()
            )
            RequestCertResult(certStr, serverCert)
        } catch (e: Exception) {
            TGLog.e(TAG, "get cert exception", e)
            TicketGuardEventHelper.monitorRequestCert(
                isSuccess = false,
                errMsg = Log.getStackTraceString(e),
                cost = 0,
                scene = scene,
                logid = null,
                csrIsEmpty = csrIsEmpty,
                serverCertIsEmpty = serverCertIsEmpty,
                isClientCertEmpty = false,
                isServerCertEmpty = false,
                isServerSnEmpty = false
            )
            RequestCertResult(null, null)
        }
    }

    /**
     * The fallback header is "t=0;n=1" for automatic requests and "t=1;n=1" otherwise.
     * BDNetworkTagManager's tag replaces it only when its value is non-empty. Any Throwable,
     * including a failed String cast, falls back to the default.
     */
    private fun getTncRequestTagHeader(isAutoRequest: Boolean): TTHeader {
        val tags = "t=${if (isAutoRequest) 0 else 1};n=1"
        val tncRequestTag = TTHeader("x-tt-request-tag", tags)
        try {
            val provider = object : BDNetworkTagContextProviderAdapter() {
                override fun triggerType(): Int {
                    return if (isAutoRequest) 0 else 1
                }
            }
            val tag = BDNetworkTagManager.getInstance().buildBDNetworkTag(provider)
            if (tag != null && tag.second != null && tag.second.toString().isNotEmpty()) {
                return TTHeader(tag.first as String, tag.second as String)
            }
            TGLog.i(TAG, "get request tag from BDNetworkTagManager return empty")
        } catch (e: Throwable) {
            TGLog.i(TAG, "get request tag from BDNetworkTagManager fail, ${e.message}")
        }
        return tncRequestTag
    }

    /**
     * Copies the response headers into a map where a later duplicate name overwrites an earlier
     * one. Names keep their original case, so the "x-tt-logid" lookup above matches only that
     * exact spelling.
     */
    private fun TTResponse.parseHeaders(): Map<String, String> = hashMapOf<String, String>().apply {
        this@parseHeaders.headers?.also {
            if (it.isEmpty()) return@also
            this@parseHeaders.headers.forEach {
                this[it.name] = it.value
            }
        }
    }
}

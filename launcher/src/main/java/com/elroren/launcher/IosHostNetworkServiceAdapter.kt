/*
 * Adapts a host callback transport into the suspending CozeNetworkService and sends some requests
 * to an optional fallback service instead. Each request is first rewritten: a DEFAULT-policy
 * request with a Cookie header is moved to PUBLIC_HTTPS_SINGLE_HOP. That rewrite also keeps it off
 * the fallback, which takes only DEFAULT-policy requests without file-backed multipart parts and
 * other than the listMessage history call. Host calls turn the completion callback into a
 * cancellable coroutine result. Host-path streams come from a buffered stream factory given this
 * adapter and the rewritten request.
 */
package com.elroren.launcher

import com.elroren.runtime.network.CozeBufferedNetworkStreamFactory
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.network.CozeNetworkPolicyException
import com.elroren.runtime.network.isCozeAccountAuthenticationHost
import com.elroren.web.policy.WebUrl

import java.util.concurrent.CancellationException

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine

private class IosHostNetworkServiceAdapter(
    private val transport: IosHostNetworkTransport,
    private val fallback: CozeNetworkService?,
) : CozeNetworkService {
    override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse {
        // The rewrite must come before usesFallback, which checks for DEFAULT. For example, a
        // DEFAULT request with a "cookie" header becomes PUBLIC_HTTPS_SINGLE_HOP and goes to the
        // host.
        val effectiveRequest = request.withExplicitCookiePolicy()
        return if (effectiveRequest.usesFallback()) {
            // Never null here, because usesFallback is false whenever fallback is null.
            requireNotNull(fallback).execute(effectiveRequest)
        } else {
            executeOnHost(effectiveRequest)
        }
    }

    override fun executeInStream(
        request: CozeHttpRequest
    ): Flow<CozeHttpStreamEvent> = run {
        val effectiveRequest = request.withExplicitCookiePolicy()
        if (effectiveRequest.usesFallback()) {
            requireNotNull(fallback).executeInStream(effectiveRequest)
        } else {
            // On the host path the stream is built by the factory from this adapter, not taken
            // from the transport.
            CozeBufferedNetworkStreamFactory().create(
                service = this,
                request = effectiveRequest,
            )
        }
    }

    // Resumes only once; late or repeated completions from the host are ignored.
    @OptIn(InternalCoroutinesApi::class)
    private suspend fun executeOnHost(request: CozeHttpRequest): CozeHttpResponse =
        suspendCancellableCoroutine { continuation ->
            try {
                val call = transport.execute(
                    request = request,
                    completion = object : IosHostNetworkCompletion {
                        override fun onSuccess(response: CozeHttpResponse) {
                            continuation.tryResume(response)?.let { token -> continuation.completeResume(token) }
                        }

                        // Code "network_policy" becomes CozeNetworkPolicyException. A null code
                        // becomes CozeRuntimeException with IOS_HOST_NETWORK_ERROR. Any other code
                        // is passed through as is.
                        override fun onFailure(code: String?, message: String) {
                            continuation.tryResumeWithException(
                                when (code) {
                                    IOS_NETWORK_POLICY_ERROR -> CozeNetworkPolicyException(message)
                                    else -> CozeRuntimeException(
                                        code ?: IOS_HOST_NETWORK_ERROR,
                                        message,
                                    )
                                },
                            )?.let { token -> continuation.completeResume(token) }
                        }
                    },
                )
                // Registered only after the host returns a call handle, so cancelling the waiting
                // coroutine can cancel that host call.
                continuation.invokeOnCancellation { call.cancel() }
            } catch (cause: CancellationException) {
                // Rethrown so that coroutine cancellation is not reported as a network failure.
                throw cause
            } catch (cause: Exception) {
                // A synchronous throw from transport.execute fails the coroutine, unless a
                // callback has already resumed it.
                continuation.tryResumeWithException(cause)?.let { token -> continuation.completeResume(token) }
            }
        }

    /**
     * All four conditions must hold, so a null fallback sends every request to the host.
     */
    private fun CozeHttpRequest.usesFallback(): Boolean =
        fallback != null &&
            context.targetPolicy == CozeNetworkTargetPolicy.DEFAULT &&
            !hasSourceBackedMultipartFile() &&
            !isClawMessageHistoryRequest()

    /**
     * True only for a multipart body with at least one part that has a file. Any other body gives
     * false.
     */
    private fun CozeHttpRequest.hasSourceBackedMultipartFile(): Boolean =
        (body as? CozeHttpBody.Multipart)
            ?.parts
            ?.any { part -> part.file != null } == true

    /**
     * Requests whose policy is not DEFAULT come back unchanged. The Cookie header name is matched
     * without regard to case.
     */
    private fun CozeHttpRequest.withExplicitCookiePolicy(): CozeHttpRequest {
        if (context.targetPolicy != CozeNetworkTargetPolicy.DEFAULT) return this
        return if (headers.keys.any { name -> name.equals("Cookie", ignoreCase = true) }) {
            copy(
                context = context.copy(
                    targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
                ),
            )
        } else {
            this
        }
    }

    /**
     * A URL that fails to parse gives false. The trailing-slash trim lets ".../message/list/"
     * match as well.
     */
    private fun CozeHttpRequest.isClawMessageHistoryRequest(): Boolean {
        val parsedUrl = WebUrl.parse(url) ?: return false
        return context.endpointName == "listMessage" &&
            parsedUrl.origin.scheme == "https" &&
            parsedUrl.origin.host == IOS_COZE_WEB_HOST &&
            parsedUrl.origin.port == 443 &&
            parsedUrl.path.trimEnd('/') == IOS_CLAW_MESSAGE_HISTORY_PATH
    }
}

/**
 * With the default null fallback, every request goes through the host transport.
 */
fun createIosHostNetworkService(
    transport: IosHostNetworkTransport,
    fallback: CozeNetworkService? = null,
): CozeNetworkService = IosHostNetworkServiceAdapter(
    transport = transport,
    fallback = fallback,
)

fun isIosCozeAccountAuthenticationHost(host: String): Boolean =
    isCozeAccountAuthenticationHost(host)

/**
 * Code used when the host reports a failure without one.
 */
private const val IOS_HOST_NETWORK_ERROR = "ios_host_network_error"

private const val IOS_NETWORK_POLICY_ERROR = "network_policy"

private const val IOS_COZE_WEB_HOST = "www.coze.cn"

private const val IOS_CLAW_MESSAGE_HISTORY_PATH = "/api/coze_claw/message/list"

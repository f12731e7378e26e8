package com.elroren.platform.android.network

import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkError
import com.elroren.runtime.network.CozeNetworkPolicyException
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.cozeAccountAuthenticationHosts
import com.elroren.runtime.network.toCozeNetworkError
import com.elroren.runtime.network.toCozeTransportException
import com.ss.android.token.TTTokenManager
import java.net.URI
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine

class AndroidCozeNetworkService internal constructor(
    private val callFactory: AndroidNetworkCallFactory,
    private val executor: Executor,
    private val beforeRequest: () -> Unit,
    authenticatedHosts: Set<String> = emptySet(),
    private val xTtTokenProvider: () -> String? = { null },
    private val platformSessionIdProvider: () -> String? = { null },
    private val targetPolicy: AndroidNetworkTargetPolicy = AndroidNetworkTargetPolicy(),
    private val managedUploadFileValidator: (CozeFileRef) -> Unit = {},
) : CozeNetworkService {
    // Stored normalized so the lowercased host from authenticatedHttpsHost can be matched
    // directly; invalid entries are dropped.
    private val authenticatedHosts = authenticatedHosts
        .mapNotNull { normalizedAuthenticatedHost(it) }
        .toSet()

    internal constructor(
        transportFactory: AndroidProductionNetworkTransportFactory,
        beforeRequest: () -> Unit,
        managedUploadFileValidator: (CozeFileRef) -> Unit = {},
        platformSessionIdProvider: () -> String? = { null },
    ) : this(
        transport = transportFactory.create(),
        beforeRequest = beforeRequest,
        authenticatedHosts = cozeAccountAuthenticationHosts,
        xTtTokenProvider = Companion::currentPlatformToken,
        managedUploadFileValidator = managedUploadFileValidator,
        platformSessionIdProvider = platformSessionIdProvider,
    )

    private constructor(
        transport: AndroidProductionNetworkTransport,
        beforeRequest: () -> Unit,
        authenticatedHosts: Set<String>,
        xTtTokenProvider: () -> String?,
        managedUploadFileValidator: (CozeFileRef) -> Unit,
        platformSessionIdProvider: () -> String?,
    ) : this(
        callFactory = transport.callFactory,
        executor = transport.executor,
        beforeRequest = beforeRequest,
        authenticatedHosts = authenticatedHosts,
        xTtTokenProvider = xTtTokenProvider,
        platformSessionIdProvider = platformSessionIdProvider,
        targetPolicy = AndroidNetworkTargetPolicy(),
        managedUploadFileValidator = managedUploadFileValidator,
    )

    override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse = executeCall(request) { response ->
        response.use {
            CozeHttpResponse(
                statusCode = it.statusCode,
                headers = it.headers,
                body = it.body?.readBytes() ?: ByteArray(size = 0),
                trace = it.trace,
                metrics = it.metrics,
            )
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun executeInStream(request: CozeHttpRequest): Flow<CozeHttpStreamEvent> = callbackFlow {
        val currentCall = AtomicReference<AndroidNetworkCall?>(null)
        val cancelled = AtomicBoolean(false)
        executor.execute {
            try {
                beforeRequest()
                // Cancellation is checked before any validation or call creation, so a collector
                // that already left starts no request.
                if (cancelled.get()) {
                    return@execute
                }
                validateManagedUploadFiles(request)
                targetPolicy.validateRequest(request)
                val call = callFactory.newCall(
                    request.withPlatformCommonParams()
                        .withPlatformAuthentication(),
                )
                currentCall.set(call)
                // awaitClose may run between newCall and set; this second check cancels a call the
                // close handler could not yet see.
                if (cancelled.get()) {
                    call.cancel()
                    return@execute
                }
                call.execute().use { response ->
                    targetPolicy.validateResponse(request, response)
                    if (
                        !sendEvent(
                            call = call,
                            event = CozeHttpStreamEvent.Headers(
                                statusCode = response.statusCode,
                                headers = response.headers,
                                trace = response.trace,
                            ),
                        )
                    ) {
                        return@use
                    }
                    val body = response.body
                    if (body != null) {
                        val buffer = ByteArray(size = STREAM_BUFFER_SIZE)
                        while (!call.isCanceled) {
                            val read = body.read(buffer)
                            if (read < 0) {
                                break
                            }
                            if (read == 0) {
                                continue
                            }
                            // The buffer is reused on every read, so each chunk gets its own copy
                            // of exactly `read` bytes, at most STREAM_BUFFER_SIZE.
                            if (!sendEvent(call, CozeHttpStreamEvent.Chunk(buffer.copyOf(read)))) {
                                break
                            }
                        }
                    }
                    // Complete is sent only if the body ended normally; a cancelled or
                    // undeliverable stream ends without it.
                    if (!call.isCanceled) {
                        sendEvent(
                            call = call,
                            event = CozeHttpStreamEvent.Complete(
                                trace = response.trace,
                                metrics = response.metrics,
                            ),
                        )
                    }
                }
            } catch (cancellation: CancellationException) {
                currentCall.get()?.cancel()
                close(cause = cancellation)
            } catch (exception: Exception) {
                val call = currentCall.get()
                // Errors thrown after the call was cancelled come from that cancellation, so they
                // emit no Failure event.
                if (call?.isCanceled == true) {
                    return@execute
                }
                val sendResult = trySendBlocking(
                    CozeHttpStreamEvent.Failure(error = exception.toTransportError(request)),
                )
                if (sendResult.isFailure) {
                    call?.cancel()
                }
            } catch (error: Error) {
                // An Error closes the flow with that cause instead of being turned into a Failure
                // event.
                close(cause = error)
            } finally {
                // Runs on every path; after an earlier close(cause) this close has no effect, so
                // the cause is kept.
                close()
            }
        }
        awaitClose {
            // The flag is set before reading currentCall so the executor's re-check after set()
            // catches a close that raced call creation.
            cancelled.set(true)
            currentCall.get()?.cancel()
        }
    }

    private fun ProducerScope<CozeHttpStreamEvent>.sendEvent(
        call: AndroidNetworkCall,
        event: CozeHttpStreamEvent,
    ): Boolean {
        // trySendBlocking blocks the executor thread while the channel is full, so a slow
        // collector slows reading; it fails only once the channel is closed, and the call is then
        // cancelled.
        val result = trySendBlocking(event)
        if (result.isFailure) {
            call.cancel()
        }
        return result.isSuccess
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun <T> executeCall(
        request: CozeHttpRequest,
        transform: (AndroidNetworkResponse) -> T,
    ): T = suspendCancellableCoroutine { continuation ->
        val call = AtomicReference<AndroidNetworkCall?>(null)
        // Cancelling the coroutine cancels the in-flight call once one has been stored.
        continuation.invokeOnCancellation { call.get()?.cancel() }
        executor.execute {
            try {
                beforeRequest()
                if (!continuation.isActive) {
                    return@execute
                }
                validateManagedUploadFiles(request)
                targetPolicy.validateRequest(request)
                val networkCall = callFactory.newCall(
                    request.withPlatformCommonParams()
                        .withPlatformAuthentication(),
                )
                call.set(networkCall)
                // Same race as in the stream path: cancellation may land after newCall but before
                // invokeOnCancellation can see the call.
                if (!continuation.isActive) {
                    networkCall.cancel()
                    return@execute
                }
                val response = networkCall.execute()
                // On success the transform owns the response and must close it; here it is closed
                // only when validation or transform throws.
                val result = try {
                    targetPolicy.validateResponse(request, response)
                    transform(response)
                } catch (error: Throwable) {
                    response.close()
                    throw error
                }
                if (continuation.isActive) {
                    continuation.resume(result)
                }
            } catch (cancellation: CancellationException) {
                if (continuation.isActive) {
                    continuation.resumeWithException(cancellation)
                }
            } catch (exception: Exception) {
                if (continuation.isActive) {
                    continuation.resumeWithException(
                        if (exception is CozeNetworkPolicyException) {
                            exception
                        } else {
                            exception.toCozeTransportException(request.context.requestId)
                        },
                    )
                }
            } catch (error: Error) {
                if (continuation.isActive) {
                    continuation.resumeWithException(error)
                }
            }
        }
    }

    // session_id is added only when the request asks for common params, the URL query lacks one
    // and the URL does not contain VIDEO_CHAT_PATH; a null or blank session id leaves the request
    // unchanged.
    private fun CozeHttpRequest.withPlatformCommonParams(): CozeHttpRequest =
        if (!context.addPlatformCommonParams ||
            url.containsQueryParameter("session_id") ||
            url.contains(VIDEO_CHAT_PATH)
        ) {
            this
        } else {
            val sessionId = platformSessionIdProvider()?.takeIf { it.isNotBlank() } ?: return this
            copy(query = query + CozeHttpQueryParameter(name = "session_id", value = sessionId))
        }

    // Adds the platform token to account-scoped HTTPS requests for authenticated hosts,
    // unless the request already carries a cookie or token header.
    private fun CozeHttpRequest.withPlatformAuthentication(): CozeHttpRequest {
        val host = url.authenticatedHttpsHost() ?: return this
        if (!context.accountScoped || host !in authenticatedHosts) return this
        // Header names are matched ignoring case, so a caller-supplied cookie or token of any
        // casing is left untouched.
        if (headers.keys.any { it.equals(COOKIE_HEADER, ignoreCase = true) }) return this
        if (headers.keys.any { it.equals(X_TT_TOKEN_HEADER, ignoreCase = true) }) return this
        val token = xTtTokenProvider()?.takeIf { it.isNotBlank() } ?: return this
        return copy(
            headers = headers + mapOf(
                X_TT_TOKEN_HEADER to token,
                SDK_VERSION_HEADER to SDK_VERSION,
            ),
        )
    }

    // Names are compared in raw, encoded form and case-sensitively; an unparsable URL counts as
    // not having the parameter.
    private fun String.containsQueryParameter(name: String): Boolean = kotlin.runCatching {
        URI(this).rawQuery
            ?.split('&')
            ?.any { it.substringBefore('=') == name } ?: false
    }.getOrDefault(false)

    private fun String.authenticatedHttpsHost(): String? = kotlin.runCatching {
        URI(this).takeIf {
            // Non-https or unparsable URLs yield null, so the token is never added to them.
            it.scheme.equals("https", ignoreCase = true) && it.host != null
        }?.host?.lowercase()
    }.getOrNull()

    // Only file parts of multipart bodies are checked; the validator rejects a file by throwing,
    // which fails the request before a call exists.
    private fun validateManagedUploadFiles(request: CozeHttpRequest) {
        (request.body as? CozeHttpBody.Multipart)?.parts.orEmpty().mapNotNull { it.file }
            .forEach(managedUploadFileValidator)
    }

    private fun Exception.toTransportError(request: CozeHttpRequest): CozeNetworkError = if (
        this is CozeNetworkPolicyException
    ) {
        toCozeNetworkError()
    } else {
        toCozeTransportException(request.context.requestId).toCozeNetworkError()
    }

    private companion object {
        const val COOKIE_HEADER = "Cookie"
        const val X_TT_TOKEN_HEADER = "x-Tt-Token"
        const val SDK_VERSION_HEADER = "sdk-version"
        const val SDK_VERSION = "2"
        const val VIDEO_CHAT_PATH = "/api/coze_claw/message/chat"

        const val STREAM_BUFFER_SIZE = 8_192

        @Suppress("TooGenericExceptionCaught")
        fun currentPlatformToken(): String? = try {
            TTTokenManager.getXTTToken()
        } catch (_: Throwable) {
            null
        }

        /**
         * Keeps only a bare host, e.g. " Example.com " becomes "example.com", while
         * "example.com:443" or "a/b" fail the authority check and return null.
         */
        fun normalizedAuthenticatedHost(host: String): String? = host.trim()
            .lowercase()
            .takeIf { rawHost ->
                runCatching {
                    val uri = URI("https://$rawHost")
                    uri.host == rawHost && uri.rawAuthority == rawHost
                }.getOrDefault(false)
            }
    }
}

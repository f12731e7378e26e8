/*
 * Sends one JSON-RPC 2.0 call over a new WebSocket and suspends until the matching reply, a close,
 * a failure or a 15-second timeout. request builds the wss URL and headers, then opens the socket.
 * The listener callbacks all report into one CompletableDeferred through completeSuccess or
 * completeFailure. Only the first completion counts and is sent to the debug recorder; later ones
 * are ignored. The socket is shut in a finally block, cancellation is rethrown, and every other
 * error becomes a failed Result.
 */
package com.elroren.data.coding

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import android.webkit.CookieManager

/**
 * The token, session-key and cookie providers are called once per request, so their values may
 * change between calls. The default cookie provider reads WebView cookies, and the other two
 * default to null.
 */
class AndroidSandboxJsonRpcClient(
    private val cookieHeaderProvider: (String) -> String? = { webViewCookieHeader(it) },
    private val xTtTokenProvider: () -> String? = { null },
    private val sessionKeyProvider: () -> String? = { null },
    private val webSocketFactory: WebSocket.Factory = OkHttpClient()
) : SandboxJsonRpcClient {
    // Each call uses its own socket and deferred, so concurrent calls share no state beyond the
    // constructor providers.
    override suspend fun request(
        wsUrl: String,
        method: String,
        params: String
    ): Result<String> = runCatching {
        val requestUrl = wsUrl
            .toSecureWebSocketUrl()
            .withTimestamp()
        val requestBody = buildJsonRpcRequest(method, params)
        val startedAt = System.currentTimeMillis()
        // Filled only once, by whichever callback or timeout finishes first. The other completion
        // attempts become no-ops.
        val result = CompletableDeferred<Result<String>>()
        val request = Request.Builder()
            .url(requestUrl)
            .header("Origin", COZE_CODE_ORIGIN)
            .header("Referer", COZE_CODE_REFERER)
            .header("User-Agent", WEBVIEW_LIKE_USER_AGENT)
        // A blank token is treated as absent, and the sdk-version header is only sent together
        // with the token.
        val xTtToken = xTtTokenProvider()?.takeIf(String::isNotBlank)
        if (xTtToken != null) {
            request.header(X_TT_TOKEN_HEADER, xTtToken)
            request.header(SDK_VERSION_HEADER, SDK_VERSION)
        }
        // An explicit session key takes precedence over cookies from the provider.
        val sessionKey = sessionKeyProvider()?.takeIf(String::isNotBlank)
        if (sessionKey != null) {
            request.header(COOKIE_HEADER, "sessionid=$sessionKey; sid_tt=$sessionKey")
        } else {
            // Only used when no session key exists, so the two cookie sources are never merged.
            cookieHeaderProvider(requestUrl)
                ?.takeIf { it.isNotBlank() }
                ?.let { request.header(COOKIE_HEADER, it) }
        }

        val webSocket = webSocketFactory.newWebSocket(
            request.build(),
            object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    // The body is sent only after the handshake. A false return means the socket
                    // could not queue it, so the call fails at once.
                    if (!webSocket.send(requestBody)) {
                        completeFailure(result, method, requestUrl, requestBody, startedAt, "沙箱请求发送失败")
                    }
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    handleMessage(result, method, requestUrl, requestBody, startedAt, text)
                }

                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    handleMessage(result, method, requestUrl, requestBody, startedAt, bytes.utf8())
                }

                // Fails the call only if no reply has arrived yet. It then echoes a normal close
                // to finish the closing handshake.
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    completeFailure(result, method, requestUrl, requestBody, startedAt, reason.ifBlank { "沙箱连接已关闭" })
                    webSocket.close(NORMAL_CLOSE_CODE, null)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    completeFailure(
                        response = result,
                        method = method,
                        requestUrl = requestUrl,
                        requestBody = requestBody,
                        startedAt = startedAt,
                        message = reason.ifBlank { "沙箱连接已关闭" }
                    )
                }

                override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?) {
                    completeFailure(
                        response = result,
                        method = method,
                        requestUrl = requestUrl,
                        requestBody = requestBody,
                        startedAt = startedAt,
                        message = throwable.message ?: "沙箱连接失败"
                    )
                }
            }
        )

        try {
            // getOrThrow turns a failure recorded by any callback into an exception, which
            // runCatching catches.
            withTimeout(REQUEST_TIMEOUT_MS) {
                result.await().getOrThrow()
            }
        } catch (error: TimeoutCancellationException) {
            // Recorded before throwing, so the debug hook sees the timeout. If a reply won the
            // race, this is a no-op.
            completeFailure(
                response = result,
                method = method,
                requestUrl = requestUrl,
                requestBody = requestBody,
                startedAt = startedAt,
                message = "沙箱请求超时"
            )
            // TimeoutCancellationException is a CancellationException, so rethrowing it would
            // escape the onFailure filter. Converting it makes a timeout a normal failed Result.
            throw IllegalStateException("沙箱请求超时")
        } finally {
            // close returns false when a close is already underway or done, so cancel releases the
            // socket in that case.
            if (!webSocket.close(NORMAL_CLOSE_CODE, "request finished")) {
                webSocket.cancel()
            }
        }
    }.onFailure { if (it is CancellationException) throw it }

    private fun handleMessage(
        response: CompletableDeferred<Result<String>>,
        method: String,
        requestUrl: String,
        requestBody: String,
        startedAt: Long,
        text: String
    ) {
        // Frames that are not JSON objects are skipped rather than failing the call, so the wait
        // continues.
        val json = runCatching { JSONObject(text) }.getOrElse { return }
        // Only replies carrying the fixed request id complete the call. Other messages, such as
        // notifications, are ignored.
        if (json.optInt("id", -1) != REQUEST_ID) return

        // An error object takes precedence even if a result is also present.
        json.optJSONObject("error")?.let { error ->
            completeFailure(
                response = response,
                method = method,
                requestUrl = requestUrl,
                requestBody = requestBody,
                startedAt = startedAt,
                message = error.optString("message", "沙箱请求失败"),
                rawResponse = text
            )
            return
        }

        // For example, {"id":1,"result":{"a":2}} yields {"a":2} and {"id":1,"result":"ok"} yields
        // ok without quotes. A null or missing result yields an empty string.
        completeSuccess(
            response = response,
            method = method,
            requestUrl = requestUrl,
            requestBody = requestBody,
            startedAt = startedAt,
            value = if (json.has("result") && !json.isNull("result")) {
                json.get("result").toString()
            } else {
                null
            },
            rawResponse = text
        )
    }

    // A missing or null JSON-RPC result is returned as an empty string on success.
    @Suppress("UNCHECKED_CAST")
    private fun completeSuccess(
        response: CompletableDeferred<Result<String>>,
        method: String,
        requestUrl: String,
        requestBody: String,
        startedAt: Long,
        value: String?,
        rawResponse: String?
    ) {
        // The debug record is written only when this call actually completed the deferred.
        if (response.complete(Result.success(value.orEmpty()))) {
            recordDebug(method, requestUrl, requestBody, startedAt, rawResponse, null)
        }
    }

    private fun completeFailure(
        response: CompletableDeferred<Result<String>>,
        method: String,
        requestUrl: String,
        requestBody: String,
        startedAt: Long,
        message: String,
        rawResponse: String? = null
    ) {
        // Failure messages become IllegalStateException messages, which callers read from the
        // failed Result.
        if (response.complete(Result.failure(IllegalStateException(message)))) {
            recordDebug(method, requestUrl, requestBody, startedAt, rawResponse, message)
        }
    }

    private fun recordDebug(
        method: String,
        requestUrl: String,
        requestBody: String,
        startedAt: Long,
        rawResponse: String?,
        error: String?
    ) {
        // Does nothing when no recorder is installed. The duration is measured from just before
        // the socket opens.
        SandboxNetworkDebugHooks.recorder?.invoke(
            SandboxNetworkDebugRecord(
                endpointName = "sandboxWebSocketJsonRpc",
                method = "WS $method",
                url = requestUrl,
                requestBody = requestBody,
                statusCode = null,
                responseBody = rawResponse,
                error = error,
                durationMillis = System.currentTimeMillis() - startedAt
            )
        )
    }

    // For example, method "run" with params "{}" gives
    // {"jsonrpc":"2.0","id":1,"method":"run","params":{}}. params is inserted raw, so it must
    // already be valid JSON.
    private fun buildJsonRpcRequest(method: String, params: String): String =
        "{\"jsonrpc\":\"2.0\",\"id\":${REQUEST_ID},\"method\":${method.jsonQuoted()},\"params\":${params}}"

    // Appends with & when a query already exists, so "u?a=1" becomes "u?a=1&ts=<millis>".
    private fun String.withTimestamp(): String =
        this + (if (contains("?")) "&" else "?") + "ts=${System.currentTimeMillis()}"

    private fun String.toSecureWebSocketUrl(): String =
        if (startsWith("ws://")) "wss://${removePrefix("ws://")}" else this

    private fun String.jsonQuoted(): String = JSONObject.quote(this)

    private companion object {
        const val COOKIE_HEADER = "Cookie"
        const val COZE_CODE_ORIGIN = "https://localhost"
        const val COZE_CODE_REFERER = "https://localhost/"
        const val NORMAL_CLOSE_CODE = 1000
        // Each socket carries a single request, so a fixed id is enough to match its reply.
        const val REQUEST_ID = 1
        const val REQUEST_TIMEOUT_MS = 15000L
        const val SDK_VERSION = "2"
        const val SDK_VERSION_HEADER = "sdk-version"
        const val WEBVIEW_LIKE_USER_AGENT =
            "Mozilla/5.0 (Linux; Android 15; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Mobile Safari/537.36"
        const val X_TT_TOKEN_HEADER = "x-Tt-Token"
    }
}

/**
 * Returns the WebView cookie header for [url], mapping WebSocket schemes to their HTTP counterparts.
 * Yields null when the cookie lookup fails.
 */
internal fun webViewCookieHeader(url: String): String? =
    runCatching { CookieManager.getInstance().getCookie(url.toCookieUrl()) }.getOrNull()

private fun String.toCookieUrl(): String = when {
    startsWith("wss://") -> "https://${removePrefix("wss://")}"
    startsWith("ws://") -> "http://${removePrefix("ws://")}"
    else -> this
}

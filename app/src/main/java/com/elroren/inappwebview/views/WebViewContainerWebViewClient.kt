package com.elroren.inappwebview.views

import android.graphics.Bitmap
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elroren.inappwebview.utils.WebViewRequestPolicy
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

/**
 * WebView Client for WebViewContainer that intercepts network requests
 * and injects X-TT-TOKEN header for specific domains.
 *
 * @property getToken Lambda to get current X-TT-TOKEN value
 * @property shouldInjectXttToken Lambda to check if x-tt-token should be injected for a URL
 */
class WebViewContainerWebViewClient(
    private val getToken: () -> String?,
    private val shouldInjectXttToken: (String) -> Boolean,
    private val customHeaders: Map<String, String>? = null,
    private val jsBridgeWrapperJS: String? = null,
    private val onPageStartedCallback: ((String?) -> Unit)? = null,
    private val onPageFinishedCallback: ((String?) -> Unit)? = null,
    private val onReceivedErrorCallback: ((WebResourceRequest?, WebResourceError?) -> Unit)? = null
) : WebViewClient() {

    companion object {
        private const val LOG_TAG = "WebViewContainerWebViewClient"
        private const val HEADER_X_TT_TOKEN = "x-tt-token"
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val url = request.url.toString()
        val method = request.method

        // Only intercept HTTP/HTTPS requests
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return super.shouldInterceptRequest(view, request)
        }

        // Skip POST, PUT, PATCH, DELETE requests as we cannot access request body.
        if (method != null && (method == "POST" || method == "PUT" || method == "PATCH" || method == "DELETE")) {
            // These requests go through the WebView unchanged, so they never carry the token or
            // custom headers.
            return super.shouldInterceptRequest(view, request)
        }

        return try {
            // Collect headers to inject
            val headersToInject = mutableMapOf<String, String>()
            val isXttTokenEligible = shouldInjectXttToken(url)

            // Check if x-tt-token should be injected based on domain configuration
            if (isXttTokenEligible) {
                val token = getToken()
                // A null or empty token adds no header. Custom headers may still be added below.
                if (!token.isNullOrEmpty()) {
                    headersToInject[HEADER_X_TT_TOKEN] = token
                }
            }

            // Add custom headers
            customHeaders?.forEach { (key, value) ->
                // Skip x-tt-token if not eligible for this domain
                if (!isXttTokenEligible && key.equals(HEADER_X_TT_TOKEN, ignoreCase = true)) {
                    // A custom x-tt-token entry is dropped for URLs that are not eligible, matched
                    // case-insensitively, so the custom map cannot send the token to other
                    // domains.
                    return@forEach
                }
                // Custom headers are added after the token, so a custom "x-tt-token" key in the
                // same case replaces the value from getToken.
                headersToInject[key] = value
            }

            // If there are no headers to inject, pass through without overhead
            val isMainFrame = request.isForMainFrame
            // The policy gets three facts: whether any header would be added, whether this is the
            // main frame, and whether a bridge script is set. When it declines, the WebView loads
            // the request itself and none of the steps below run.
            if (!WebViewRequestPolicy.shouldIntercept(
                    headersToInject.isNotEmpty(),
                    isMainFrame,
                    jsBridgeWrapperJS != null
                )
            ) {
                return super.shouldInterceptRequest(view, request)
            }

            // Create a new HTTP connection with pass-through method
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = method

                // Copy all original request headers
                request.requestHeaders.forEach { (key, value) ->
                    setRequestProperty(key, value)
                }

                // Add the configured headers
                headersToInject.forEach { (key, value) ->
                    setRequestProperty(key, value)
                }
            }

            val injectedHeadersStr = headersToInject.keys.joinToString()
            connection.connect()

            val statusCode = connection.responseCode

            // Read response body
            val inputStream = if (statusCode in 200..299) {
                connection.inputStream
            } else {
                connection.errorStream
            }

            // Read response headers
            val responseHeaders = mutableMapOf<String, String>()
            // The status line has a null key and is skipped. For a header with several values,
            // only the first is kept.
            connection.headerFields.forEach { (key, values) ->
                key?.let {
                    if (values.isNotEmpty()) {
                        responseHeaders[it] = values[0]
                    }
                }
            }

            // Determine content type and encoding
            val contentType = connection.contentType ?: "text/html"
            // "text/html; charset=UTF-8" becomes "text/html". A missing Content-Type is treated as
            // "text/html".
            val mimeType = contentType.split(";")[0].trim()

            // Encoding is taken from the content-encoding header
            val encoding = connection.contentEncoding ?: "utf-8"

            // Inject JSBridge into HTML pages before returning
            var processedInputStream = inputStream
            // Only main-frame HTML gets the script. Iframes and subresources are returned as
            // received.
            if (isMainFrame && mimeType == "text/html" && jsBridgeWrapperJS != null) {
                try {
                    if (inputStream != null) {
                        processedInputStream = injectJSIntoHTML(inputStream, jsBridgeWrapperJS)
                    }
                } catch (injectionError: Exception) {
                    // A failed injection is logged and does not fail the request.
                    Log.e(LOG_TAG, "Error injecting JSBridge into HTML: $url", injectionError)
                }
            }

            // Return the response with injected headers
            WebResourceResponse(
                mimeType,
                encoding,
                statusCode,
                connection.responseMessage ?: "OK",
                responseHeaders,
                processedInputStream
            )
        } catch (e: Exception) {
            // Any failure here, such as a bad URL, a connection error or an I/O error, hands the
            // request back to the WebView, which then sends it without the injected headers.
            Log.e(LOG_TAG, "Error intercepting request: $url", e)
            // Fall back to default behavior on error
            super.shouldInterceptRequest(view, request)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onPageStartedCallback?.invoke(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onPageFinishedCallback?.invoke(url)
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // Log SSL errors but still cancel the connection
        Log.e(LOG_TAG, "SSL error: $error")
        super.onReceivedSslError(view, handler, error)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        Log.e(LOG_TAG, "Received error for ${request?.url}: ${error?.description}")
        onReceivedErrorCallback?.invoke(request, error)
    }

    /**
     * Injects JavaScript code into HTML content by inserting it after the opening <head> tag.
     * If no <head> tag is found, it will insert before the closing </head> tag,
     * otherwise it is prepended to the content.
     *
     * @param htmlStream The HTML content as an InputStream
     * @param jsCode The JavaScript code to inject
     * @return A new InputStream with the injected JavaScript
     */
    private fun injectJSIntoHTML(htmlStream: InputStream, jsCode: String): InputStream {
        // Read the entire HTML content
        val htmlContent = readInputStream(htmlStream)

        if (htmlContent.isEmpty()) {
            Log.w(LOG_TAG, "HTML content is empty, cannot inject JSBridge")
            return htmlStream
        }

        val scriptTag = "<script type=\"text/javascript\">$jsCode</script>"
        var result = htmlContent

        // Strategy 1: Try to insert after <head> tag
        val headRegex = Regex("<head[^>]*>", RegexOption.IGNORE_CASE)
        val headMatch = headRegex.find(htmlContent)

        if (headMatch != null) {
            // range.last is the index of the closing '>', so the script goes right after it. For
            // "<head>" at index 0, it is inserted at index 6.
            val insertPosition = headMatch.range.last + 1
            result = result.take(insertPosition) + "\n" + scriptTag + "\n" + result.substring(insertPosition)
        } else {
            // Strategy 2: If no <head> tag, try to insert before </head> tag
            val headCloseIndex = htmlContent.indexOf("</head>", ignoreCase = true)

            if (headCloseIndex >= 0) {
                result = result.take(headCloseIndex) + "\n" + scriptTag + "\n" + result.substring(headCloseIndex)
            } else {
                // Strategy 3: If neither is found, prepend to the beginning
                Log.w(LOG_TAG, "Unable to find <head> or </head> tag, prepending JS to HTML")
                result = scriptTag + "\n" + result
            }
        }

        // Convert the modified HTML back to an InputStream
        return ByteArrayInputStream(result.toByteArray(StandardCharsets.UTF_8))
    }

    /**
     * Reads the entire content of an InputStream as a String.
     */
    private fun readInputStream(stream: InputStream): String {
        // A read error returns "", which the caller treats the same as an empty page.
        return try {
            val buffer = CharArray(1024)
            val result = StringBuilder()
            val reader: Reader = InputStreamReader(stream, StandardCharsets.UTF_8)

            var length: Int
            // read returns -1 at end of stream, which ends the loop.
            while (reader.read(buffer, 0, buffer.size).also { length = it } >= 0) {
                result.appendRange(buffer, 0, length)
            }

            result.toString()
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Unable to read HTML stream", e)
            ""
        }
    }
}

/*
 * Renders rich content into bitmaps by loading a bundled page into one hidden WebView and asking
 * its script to lay out each request. render checks an LRU cache keyed by a SHA-256 hash,
 * serializes misses through a mutex, switches to the main dispatcher, creates and loads the
 * WebView on first use, and waits for the script's reply through a token-matched JavaScript
 * bridge. The reported CSS size is scaled by display density and clamped, then the view is laid
 * out at that size and drawn into a cached ARGB bitmap. close cancels pending bridge results,
 * empties the cache and destroys the WebView on the main thread.
 */
package com.elroren.web.android

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil
import kotlin.text.Regex
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

/**
 * An offscreen WebView renderer for rich content.
 *
 * - after close, every entry point fails and pending work is cancelled;
 * - render/cached may be called from any coroutine; the WebView is driven on [mainDispatcher].
 */
class AndroidOffscreenRichContentRenderer(
    context: Context,
    private val mainDispatcher: CoroutineDispatcher,
) : AutoCloseable {
    private val applicationContext = context.applicationContext
    /**
     * Held for the whole render, so two renders never drive the shared WebView and its page at the
     * same time.
     */
    private val renderMutex = Mutex()
    /**
     * Registered with the page as its JavaScript interface; it maps per-render tokens to the
     * deferreds that renders await.
     */
    private val bridge = ResultBridge()

    // Decoded images, bounded by their bitmap size in bytes.
    private val cache = object : LruCache<String, AndroidRichContentImage>(MaxDecodedCacheBytes) {
        // Entries are weighed by bitmap bytes, so a 1000x500 ARGB_8888 image counts as 2,000,000
        // toward MaxDecodedCacheBytes, and least-recently-used images are evicted past that.
        override fun sizeOf(key: String, value: AndroidRichContentImage): Int = value.bitmap.byteCount
    }

    /**
     * Volatile so a close on one thread is seen by validate and render on others; nothing resets
     * it.
     */
    @Volatile
    private var closed = false
    private var webView: WebView? = null
    /**
     * Completed by onPageFinished; later renders await it so no script runs before the page has
     * loaded.
     */
    private var pageReady: CompletableDeferred<Unit>? = null

    suspend fun render(request: AndroidRichContentRequest): AndroidRichContentImage {
        validate(request)
        val key = cacheKey(request)
        // A hit returns without taking the mutex, so cached results are not queued behind a slow
        // render.
        synchronized(cache) { cache.get(key) }?.let { return it }

        renderMutex.withLock {
            // Re-checked under the lock because close may have run while this call waited for the
            // mutex.
            if (closed) error("Rich content renderer is closed")
            // A request with the same key that held the lock earlier may have stored its image
            // while this call waited.
            synchronized(cache) { cache.get(key) }?.let { return it }

            // Bounds WebView creation, page load, script work and drawing together; on timeout the
            // await inside is cancelled, its token is forgotten and nothing is cached.
            val capture = withTimeout(RenderTimeoutMillis) {
                renderOnMain(request)
            }
            val result = AndroidRichContentImage(
                capture.bitmap,
                capture.widthPx,
                capture.heightPx,
            )
            synchronized(cache) { cache.put(key, result) }
            return result
        }
    }

    /**
     * Never renders: returns null on a miss and throws like render when closed or given invalid
     * input.
     */
    fun cached(request: AndroidRichContentRequest): AndroidRichContentImage? {
        validate(request)
        return synchronized(cache) { cache.get(cacheKey(request)) }
    }

    override fun close() {
        if (closed) return
        closed = true
        // Cancelling the pending deferreds makes any render suspended in result.await throw
        // CancellationException.
        bridge.cancelAll()
        synchronized(cache) { cache.evictAll() }
        // WebView calls belong on the main thread, so teardown is a lambda that runs directly
        // there or is posted from other threads.
        val releaseWebView = {
            webView?.let { view ->
                view.stopLoading()
                view.removeJavascriptInterface(BridgeName)
                view.loadUrl("about:blank")
                view.clearHistory()
                view.removeAllViews()
                // Fields are cleared after destroy so nothing can reuse the destroyed view.
                view.destroy()
            }
            webView = null
            pageReady = null
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            releaseWebView()
        } else {
            Handler(Looper.getMainLooper()).post { releaseWebView() }
        }
    }

    data class BitmapCapture(
        val bitmap: Bitmap,
        val widthPx: Int,
        val heightPx: Int,
    )

    private suspend fun renderOnMain(request: AndroidRichContentRequest): BitmapCapture =
        withContext(mainDispatcher) {
            val view = ensureWebView()
            /**
             * Density is floored at 1; with density 2.75 and maxWidthPx 1100 the page receives a
             * 400 CSS px width limit.
             */
            val density = applicationContext.resources.displayMetrics.density.coerceAtLeast(1f)
            val maxCssWidth = (request.maxWidthPx / density).coerceAtLeast(1f)

            // Probe layout at the full width, with the height capped at the capture limit.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    request.maxWidthPx,
                    View.MeasureSpec.EXACTLY,
                ),
                View.MeasureSpec.makeMeasureSpec(
                    MaxCaptureHeightPx,
                    View.MeasureSpec.AT_MOST,
                ),
            )
            /**
             * Gives the page a full-width viewport before the script measures its content.
             */
            view.layout(0, 0, request.maxWidthPx, MaxCaptureHeightPx)

            /**
             * A random token ties this call's script callback to its own deferred in the bridge.
             */
            val token = UUID.randomUUID().toString()
            val result = bridge.expect(token)
            val options = JSONObject()
                .put("kind", request.kind.wireName)
                .put("source", request.source)
                .put("maxWidthCssPx", maxCssWidth)
                .put("foregroundCssColor", request.foregroundCssColor)
                .put("darkTheme", request.darkTheme)
            /**
             * The options object is written as a JSON literal, which JavaScript also parses as an
             * object literal; a rejected promise is turned into {ok:false,error} so failures still
             * reach onResult instead of waiting for the timeout.
             */
            view.evaluateJavascript(
                "window.cozeRichRender($options)" +
                    ".then(function(result){window.$BridgeName.onResult(" +
                    "${JSONObject.quote(token)},JSON.stringify(result));})" +
                    ".catch(function(error){window.$BridgeName.onResult(" +
                    "${JSONObject.quote(token)},JSON.stringify({ok:false," +
                    "error:String(error)}));});",
                null,
            )

            /**
             * forget runs on both paths, so the token leaves the map whether the await succeeds,
             * is cancelled by timeout or close, or returns text that is not valid JSON.
             */
            val response = try {
                JSONObject(result.await())
            } catch (throwable: Throwable) {
                bridge.forget(token)
                throw throwable
            }
            bridge.forget(token)
            /**
             * A missing ok field reads as false and is treated as a rejection.
             */
            if (!response.optBoolean("ok")) {
                error("Rich content runtime rejected input: ${response.optString("error", "unknown")}")
            }

            val widthCss = response.getDouble("widthCssPx")
            val heightCss = response.getDouble("heightCssPx")
            /**
             * Rounded up so content is not clipped, then clamped: 400.3 CSS px at density 2.75
             * gives ceil(1100.825) = 1101, capped to a maxWidthPx of 1100.
             */
            val widthPx = ceil(widthCss * density)
                .toInt()
                .coerceIn(1, request.maxWidthPx)
            val heightPx = ceil(heightCss * density)
                .toInt()
                .coerceIn(1, MaxCaptureHeightPx)
            /**
             * Multiplied as Longs so the product cannot overflow, and checked before any bitmap is
             * allocated.
             */
            if (widthPx.toLong() * heightPx.toLong() > MaxCapturePixels) {
                error("Rich content image exceeds pixel budget")
            }

            /**
             * Lays the view out at exactly the capture size so drawing fills the bitmap.
             */
            view.measure(
                View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY),
            )
            view.layout(0, 0, widthPx, heightPx)
            val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
            /**
             * Starts transparent so the transparent WebView background leaves unpainted areas
             * clear.
             */
            bitmap.eraseColor(Color.TRANSPARENT)
            view.draw(Canvas(bitmap))
            BitmapCapture(bitmap, widthPx, heightPx)
        }

    /**
     * On later calls, reuses the view once its first load is done. Otherwise it builds one, stores
     * it and pageReady before loading so later calls await the same load, and suspends until
     * onPageFinished.
     */
    private suspend fun ensureWebView(): WebView {
        check(Looper.myLooper() == Looper.getMainLooper())
        val current = webView
        if (current != null) {
            pageReady?.await()
            return current
        }

        // Checked before building a view, so a renderer closed while a render waited does not
        // create a new WebView.
        if (closed) error("Rich content renderer is closed")
        val ready = CompletableDeferred<Unit>()
        val view = createWebView(ready)
        pageReady = ready
        webView = view
        view.loadUrl(RendererUrl)
        ready.await()
        return view
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(ready: CompletableDeferred<Unit>): WebView {
        val loader = WebViewAssetLoader.Builder()
            .addPathHandler(
                "/assets/",
                WebViewAssetLoader.AssetsPathHandler(applicationContext),
            )
            .build()

        return WebView(applicationContext).apply {
            setBackgroundColor(Color.TRANSPARENT)
            // The software layer makes the view draw through the software pipeline, which the
            // Canvas capture in renderOnMain uses.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            setVerticalScrollBarEnabled(false)
            setHorizontalScrollBarEnabled(false)

            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.allowContentAccess = false
            settings.domStorageEnabled = false
            settings.databaseEnabled = false
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.blockNetworkLoads = true
            settings.javaScriptCanOpenWindowsAutomatically = false
            settings.setSupportMultipleWindows(false)

            addJavascriptInterface(bridge, BridgeName)
            webViewClient = object : WebViewClient() {
                // The loader answers asset paths on its host and returns null for other URLs,
                // which leaves them to the WebView with blockNetworkLoads in force.
                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): WebResourceResponse? =
                    request?.let { loader.shouldInterceptRequest(it.url) }

                override fun onPageFinished(view: WebView?, url: String?) {
                    // onPageFinished may fire more than once; complete has no effect after the
                    // first call.
                    ready.complete(Unit)
                }
            }
        }
    }

    /**
     * Checks run in order, so a closed renderer is reported before any input problem; the color
     * must be # followed by exactly eight hex digits, such as #1A2B3CFF.
     */
    private fun validate(request: AndroidRichContentRequest) {
        if (closed) error("Rich content renderer is closed")
        require(request.source.isNotBlank()) { "Rich content source is blank" }
        require(request.source.length <= MaxSourceChars) { "Rich content source is too large" }
        require(request.maxWidthPx in 1..MaxCaptureWidthPx) {
            "Rich content width is out of range"
        }
        require(CssColorPattern.matches(request.foregroundCssColor)) {
            "Invalid foreground color"
        }
    }

    private fun cacheKey(request: AndroidRichContentRequest): String {
        // Joins every field that affects the output with NUL separators, so neighbouring fields
        // cannot run together into the same text.
        val raw = listOf(
            request.kind.wireName,
            request.source,
            request.maxWidthPx,
            request.foregroundCssColor,
            request.darkTheme,
        ).joinToString("\u0000")
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(raw.encodeToByteArray())
        // Masking with 0xff turns signed bytes into 0..255 and padding keeps two digits each: -1
        // becomes "ff", 10 becomes "0a", giving a 64-character key.
        return digest.joinToString("") { byte ->
            (byte.toInt() and 0xff).toString(16).padStart(2, '0')
        }
    }

    /**
     * onResult is called from the WebView's JavaScript bridge thread while renders run elsewhere,
     * hence the concurrent map; results for unknown or forgotten tokens are dropped.
     */
    class ResultBridge {
        private val pending = ConcurrentHashMap<String, CompletableDeferred<String>>()

        fun expect(token: String): CompletableDeferred<String> =
            CompletableDeferred<String>().also { pending[token] = it }

        @JavascriptInterface
        fun onResult(token: String, result: String) {
            pending.remove(token)?.complete(result)
        }

        fun forget(token: String) {
            pending.remove(token)?.cancel()
        }

        fun cancelAll() {
            // Any render awaiting one of these deferreds then throws CancellationException.
            pending.values.forEach { it.cancel() }
            pending.clear()
        }
    }

    private companion object {
        /**
         * The host is WebViewAssetLoader's default domain, so the page is loaded through
         * shouldInterceptRequest and the /assets/ path handler.
         */
        const val RendererUrl =
            "https://appassets.androidplatform.net/assets/coze-markdown-rich/index.html"
        const val BridgeName = "CozeRendererBridge"
        const val RenderTimeoutMillis = 5_000L
        const val MaxSourceChars = 64 * 1024
        const val MaxCaptureWidthPx = 2048
        const val MaxCaptureHeightPx = 4096
        const val MaxCapturePixels = 6_291_456L
        const val MaxDecodedCacheBytes = 25_165_824
        val CssColorPattern = Regex("^#[0-9a-fA-F]{8}$")
    }
}

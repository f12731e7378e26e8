/*
 * Hosts a WebView in an activity, configured from options passed in the launch intent, and reports
 * its lifecycle to CustomWebViewEvents under browserId. onCreate reads the id and options,
 * finishes at once when no URL is given, and otherwise builds the WebView, wraps it with an
 * optional toolbar, announces itself and loads the URL. The WebViewClient turns non-http links
 * into intercept events and reports the first page load once, plus every completed load. Closing
 * by button, by back key, or by destruction all go through sendFinished, whose flag lets
 * BrowserFinished go out at most once.
 */
package com.elroren.inappwebview.views

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elroren.inappwebview.CustomWebViewEvents
import com.elroren.inappwebview.CustomWebViewOptions
import com.elroren.inappwebview.CustomWebViewRouterAdapter
import com.outsystems.plugins.inappbrowser.osinappbrowserlib.models.OSIABToolbarPosition

/**
 * True only for a main-frame error with a non-null code that appears in handledErrorCodes; for
 * example (true, -2, [-2, -6]) gives true, while (false, -2, [-2]) or a null code gives false.
 */
internal fun shouldShowWebViewLoadError(
    isForMainFrame: Boolean,
    errorCode: Int?,
    handledErrorCodes: Collection<Int>,
): Boolean {
    return isForMainFrame && errorCode != null && handledErrorCodes.contains(errorCode)
}

/**
 * The in-app browser page that CustomWebViewRouterAdapter opens: a WebView set up from the
 * [CustomWebViewOptions] extra, with an optional toolbar holding the close button. It reports its
 * start, page loads, navigations, intercepted app links and its end to the adapter through
 * [CustomWebViewEvents] under the browser id it was given.
 */
class CustomWebViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView
    private lateinit var browserId: String
    private lateinit var options: CustomWebViewOptions
    /**
     * Set by the first onPageFinished, so BrowserPageLoaded goes out once per activity while later
     * loads send only navigation events.
     */
    private var pageLoaded = false
    /**
     * Guards sendFinished so that an explicit finish followed by onDestroy sends BrowserFinished
     * only once.
     */
    private var finishedSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orEmpty ensures the lateinit browserId is always set, because the early finish path
        // below sends an event that reads it.
        browserId = intent.getStringExtra(EXTRA_BROWSER_ID).orEmpty()
        // Default options are used when the extra is missing or is not a CustomWebViewOptions.
        options = intent.getSerializableExtra(CustomWebViewRouterAdapter.WEB_VIEW_OPTIONS_EXTRA) as? CustomWebViewOptions
            ?: CustomWebViewOptions()
        val url = intent.getStringExtra(CustomWebViewRouterAdapter.WEB_VIEW_URL_EXTRA)
        // On this path webView is never created, which is why the lifecycle overrides below check
        // ::webView.isInitialized.
        if (url.isNullOrEmpty()) {
            finishWithBrowserFinishedEvent()
            return
        }

        webView = WebView(this)
        setupWebView()
        setContentView(buildContent())
        // Sent before loadUrl, so listeners get this activity's reference before any page events
        // for the same id.
        CustomWebViewEvents.send(CustomWebViewEvents.OSIABWebViewEvent(browserId, this))
        webView.loadUrl(url)
    }

    private fun buildContent(): View {
        if (!options.showToolbar) return webView
        val toolbar = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            // leftToRight forces LTR order; otherwise the toolbar follows the locale's direction.
            layoutDirection = if (options.leftToRight) View.LAYOUT_DIRECTION_LTR else View.LAYOUT_DIRECTION_LOCALE
            addView(TextView(this@CustomWebViewActivity).apply {
                text = options.closeButtonText
                setPadding(32, 24, 32, 24)
                setOnClickListener { finishWithBrowserFinishedEvent() }
            })
        }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Height 0 with weight 1 lets the WebView take all the vertical space the toolbar
            // leaves, whichever order they are added in.
            val webViewParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
            // BOTTOM puts the toolbar after the WebView; every other position puts it on top.
            if (options.toolbarPosition == OSIABToolbarPosition.BOTTOM) {
                addView(webView, webViewParams)
                addView(toolbar)
            } else {
                addView(toolbar)
                addView(webView, webViewParams)
            }
        }
    }

    private fun setupWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            builtInZoomControls = options.allowZoom
            displayZoomControls = false
            mediaPlaybackRequiresUserGesture = options.mediaPlaybackRequiresUserAction
            // A null or blank custom agent keeps the WebView's default user agent.
            options.customUserAgent?.takeIf { it.isNotBlank() }?.let { userAgentString = it }
        }
        if (options.clearCache) webView.clearCache(true)
        // CookieManager is process-wide, so this clears session cookies for every WebView in the
        // app, not just this one.
        if (options.clearSessionCache) CookieManager.getInstance().removeSessionCookies(null)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val target = request.url
                val scheme = target.scheme?.lowercase()
                // Returning false lets the WebView load the URL itself: always for http/https, and
                // for every scheme when interception is off.
                if (!options.interceptAppSchemas || scheme == "http" || scheme == "https") return false
                // Only the listed schemes are intercepted when a list is given; otherwise every app link is.
                val listed = options.appSchemas
                // With appSchemas ["tel"], a "mailto:" link returns false and loads normally,
                // while "TEL:" matches because the comparison ignores case; a URL without a scheme
                // is never matched against a list.
                if (listed != null && listed.none { it.equals(scheme, ignoreCase = true) }) return false
                CustomWebViewEvents.send(CustomWebViewEvents.AppSchemaIntercepted(browserId, target.toString()))
                // Returning true cancels the WebView's own load, so the link reaches only event
                // listeners.
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                if (!pageLoaded) {
                    pageLoaded = true
                    CustomWebViewEvents.send(CustomWebViewEvents.BrowserPageLoaded(browserId))
                }
                // Sent for every finished load that has a URL, including the first one.
                url?.let { CustomWebViewEvents.send(CustomWebViewEvents.BrowserPageNavigationCompleted(browserId, it)) }
            }
        }
    }

    override fun onPause() {
        // Media is paused only when pauseMedia is set.
        if (options.pauseMedia && ::webView.isInitialized) webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (::webView.isInitialized) webView.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // When hardwareBack is set, back walks the WebView history first and closes the page only
        // when that history is empty.
        if (options.hardwareBack && ::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
        } else {
            finishWithBrowserFinishedEvent()
        }
    }

    /** Tells the adapter the browser is done, then closes the page. */
    fun finishWithBrowserFinishedEvent() {
        sendFinished()
        finish()
    }

    override fun onDestroy() {
        // Covers destruction that did not come through finishWithBrowserFinishedEvent; the
        // finishedSent flag stops a second event.
        sendFinished()
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }

    private fun sendFinished() {
        if (finishedSent) return
        finishedSent = true
        CustomWebViewEvents.send(CustomWebViewEvents.BrowserFinished(browserId))
    }

    companion object {
        const val EXTRA_BROWSER_ID = "com.elroren.inappwebview.EXTRA_BROWSER_ID"
    }
}

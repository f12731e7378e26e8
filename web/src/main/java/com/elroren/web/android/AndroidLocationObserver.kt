/*
 * Ties one WebView to a capability-guarded location bridge whose lifecycle is install, then
 * requestLocation for each committed document, with suspendDocument and uninstall withdrawing
 * access. The private fields are the shared state: the bridge reads them when its posted callback
 * runs on the main thread. A report is dropped if the WebView was replaced, the capability is
 * revoked, the committed origin differs, the URL fails to parse or the policy rejects it. The
 * injected script installs page listeners once and only rebinds bridge and token on later
 * injections.
 */
package com.elroren.web.android

import android.util.Log
import android.webkit.WebView
import com.elroren.web.host.WebDocumentId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.allowsNavigation
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebUrl
import kotlinx.serialization.json.JsonPrimitive

/**
 * Installs a JavaScript interface and a capability-bound page script that report location changes.
 * Reports are re-checked on the main thread against the installed WebView, the capability token,
 * the committed origin and the document policy before they are forwarded as
 * [AndroidLocationMessage]s.
 */
internal class AndroidLocationObserver {
    private var installedWebView: WebView? = null
    private var nativeBridge: AndroidTwoArgumentJavascriptInterface? = null
    private var capability: AndroidJavascriptInterfaceCapability? = null
    private var committedOrigin: WebOrigin? = null
    private var policy: WebExecutionPlan.TrustedDocument? = null
    private var locationHandler: ((AndroidLocationMessage) -> Unit)? = null

    fun install(
        webView: WebView,
        policy: WebExecutionPlan.TrustedDocument,
        documentId: WebDocumentId,
        onLocationChanged: (AndroidLocationMessage) -> Unit,
    ): Boolean {
        // Returns false without touching any state, which looks the same to the caller as a failed
        // addJavascriptInterface.
        if (!policy.experience.observesLocationChanges) return false
        check(installedWebView == null) { "Location observer is already installed" }

        val nextCapability = AndroidJavascriptInterfaceCapability.allowing(
            documentId = documentId,
            allowsOrigin = { origin ->
                policy.allowsNavigation(origin.asRootWebUrl())
            },
        )
        val bridge = AndroidTwoArgumentJavascriptInterface { token, value ->
            postAndroidJavascriptInterfaceCallback {
                // Identity check drops reports that arrive after this WebView was uninstalled or
                // replaced.
                if (webView !== installedWebView) return@postAndroidJavascriptInterfaceCallback
                val capability = this.capability
                    ?: return@postAndroidJavascriptInterfaceCallback
                val origin = capability.acceptedOrigin(
                    candidateToken = token,
                    committedOrigin = committedOrigin,
                ) ?: return@postAndroidJavascriptInterfaceCallback
                val url = WebUrl.parse(value)
                    ?: return@postAndroidJavascriptInterfaceCallback
                // The reported URL must share the activated origin and pass navigation policy, so
                // a page cannot report a cross-origin URL under its token.
                if (!allowsAndroidLocationObservation(policy, origin, url)) {
                    return@postAndroidJavascriptInterfaceCallback
                }
                locationHandler?.invoke(
                    AndroidLocationMessage(capability.documentId, url),
                )
            }
        }

        // Fields are assigned only after addJavascriptInterface succeeds, so a failure leaves the
        // observer uninstalled and install can be retried.
        return try {
            webView.addJavascriptInterface(bridge, NativeObjectName)
            installedWebView = webView
            nativeBridge = bridge
            capability = nextCapability
            this.policy = policy
            locationHandler = onLocationChanged
            true
        } catch (runtimeError: RuntimeException) {
            nextCapability.revoke()
            Log.e(LogTag, "Failed to install Android location bridge", runtimeError)
            false
        }
    }

    /**
     * Does nothing before install; a null or policy-rejected origin keeps the previous activation
     * and committed origin and injects nothing.
     */
    fun requestLocation(origin: WebOrigin?) {
        val webView = installedWebView ?: return
        val nextCapability = capability ?: return
        if (origin == null || !nextCapability.activate(origin)) return
        committedOrigin = origin

        val script = buildLocationObserverScript(
            capabilityToken = nextCapability.token,
        )
        try {
            webView.evaluateJavascript(script, null)
        } catch (runtimeError: RuntimeException) {
            // Undoes the activation so the token is not left usable for an origin whose script
            // never ran.
            nextCapability.revoke()
            committedOrigin = null
            Log.e(LogTag, "Failed to inject Android location observer", runtimeError)
        }
    }

    /**
     * Keeps the bridge and capability object; reports fail until requestLocation activates an
     * origin again.
     */
    fun suspendDocument() {
        capability?.revoke()
        committedOrigin = null
    }

    fun uninstall() {
        capability?.revoke()
        capability = null
        committedOrigin = null
        policy = null
        locationHandler = null
        nativeBridge = null
        // State is cleared before removal, so a callback already posted finds a null capability or
        // a different WebView and is dropped.
        installedWebView?.let { webView ->
            try {
                webView.removeJavascriptInterface(NativeObjectName)
            } catch (runtimeError: RuntimeException) {
                Log.e(LogTag, "Failed to remove Android location bridge", runtimeError)
            }
        }
        installedWebView = null
    }

    private fun buildLocationObserverScript(
        capabilityToken: String,
    ): String {
        // Embedding the token as a JSON string literal keeps quotes in it from breaking out of the
        // script.
        val tokenLiteral = JsonPrimitive(capabilityToken).toString()
        // First injection defines non-writable, non-configurable report and rebind functions and
        // adds message, hashchange and popstate listeners; each run then requests and reports the
        // current URL.
        return """
            (function (nativeBridge, capabilityToken) {
              if (window.__cozeLocationObserverInstalled) {
                if (typeof window.__cozeLocationObserverRebind === 'function') {
                  window.__cozeLocationObserverRebind(nativeBridge, capabilityToken);
                }
              } else {
                var activeNativeBridge = nativeBridge;
                var activeCapabilityToken = capabilityToken;
                Object.defineProperty(window, '__cozeLocationObserverRebind', {
                  value: function(nextNativeBridge, nextCapabilityToken) {
                    activeNativeBridge = nextNativeBridge;
                    activeCapabilityToken = nextCapabilityToken;
                  },
                  writable: false,
                  configurable: false,
                  enumerable: false
                });
                Object.defineProperty(window, '__cozeLocationObserverReport', {
                  value: function(value) {
                    try {
                      var url = new URL(String(value || window.location.href), window.location.href).href;
                      activeNativeBridge.postMessage(activeCapabilityToken, url);
                    } catch (_) {}
                  },
                  writable: false,
                  configurable: false,
                  enumerable: false
                });
                window.__cozeLocationObserverInstalled = true;
                window.addEventListener('message', function (event) {
                  var data = event.data;
                  if (data && data.type === 'WEB_ROUTE_CHANGE' && data.payload && data.payload.url) {
                    window.__cozeLocationObserverReport(data.payload.url);
                  }
                });
                window.addEventListener('hashchange', function () {
                  window.__cozeLocationObserverReport(window.location.href);
                });
                window.addEventListener('popstate', function () {
                  window.__cozeLocationObserverReport(window.location.href);
                });
              }
              window.postMessage({ type: 'WEB_GET_CURRENT_URL' }, '*');
              window.__cozeLocationObserverReport(window.location.href);
            })(window.$NativeObjectName, $tokenLiteral);
        """.trimIndent()
    }

    private companion object {
        const val LogTag = "CozeWebLocation"
        const val NativeObjectName = "CozeNativeLocationObserver"
    }
}

internal fun allowsAndroidLocationObservation(
    policy: WebExecutionPlan.TrustedDocument,
    sourceOrigin: WebOrigin,
    url: WebUrl,
): Boolean = sourceOrigin == url.origin && policy.allowsNavigation(url)

/**
 * Throws IllegalStateException when the origin text plus a slash does not parse.
 */
private fun WebOrigin.asRootWebUrl(): WebUrl = checkNotNull(WebUrl.parse("$this/")) {
    "WebOrigin must form a valid root URL"
}

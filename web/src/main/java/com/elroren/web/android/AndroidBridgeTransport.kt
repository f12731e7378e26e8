/*
 * Installs a JavaScript bridge object into one WebView and gates each incoming message and each
 * reply on a per-document capability token and a committed origin. install registers the native
 * interface and stores the handles in shared fields. It builds a wrapper script that carries the
 * token and tries to register it as a document-start script; when that is unavailable,
 * injectFallbackScript evaluates the same script later. prepareDocumentOrigin or
 * injectFallbackScript set committedOrigin once the capability accepts an origin, and
 * suspendDocument and uninstall revoke the capability and clear it.
 */
package com.elroren.web.android

import android.util.Log
import android.webkit.WebView
import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.elroren.web.host.WebDocumentId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.policy.WebOrigin
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

/**
 * Platform transport half of Android bridge installation.
 *
 * It owns the WebKit handles created for one installed WebView. The policy
 * decision remains in [WebExecutionPlan], and the token is held by
 * [AndroidJavascriptInterfaceCapability].
 */
internal class AndroidBridgeTransport {

    /**
     * Set in install and cleared in uninstall; callbacks compare it by identity to tell whether
     * their WebView is still the installed one.
     */
    private var installedWebView: WebView? = null
    private var nativeBridge: AndroidTwoArgumentJavascriptInterface? = null
    /**
     * Null when the document-start feature is unsupported or its registration failed, so only the
     * fallback script can deliver the wrapper.
     */
    private var documentStartScriptHandler: ScriptHandler? = null
    private var capability: AndroidJavascriptInterfaceCapability? = null
    private var messageHandler: ((AndroidBridgeMessage) -> Unit)? = null
    /**
     * Passed to acceptedOrigin with every token; it is reset to null whenever the capability is
     * revoked.
     */
    private var committedOrigin: WebOrigin? = null
    /**
     * Holds the same script built for document start, so injectFallbackScript can evaluate it
     * again.
     */
    private var fallbackScript: String? = null

    /**
     * Registers the bridge object and its optional document-start script.
     * Returns false and revokes the token when installation fails.
     */
    fun install(
        webView: WebView,
        policy: WebExecutionPlan.TrustedDocument,
        wrapperScript: String,
        documentId: WebDocumentId,
        preparedOrigin: WebOrigin?,
        onMessage: (AndroidBridgeMessage) -> Unit,
    ): Boolean {
        // An empty origin set means no bridge is wanted: the method reports success without
        // touching the WebView, and uninstall later finds nothing to remove.
        if (policy.bridge.origins.isEmpty()) return true
        // A second install without an uninstall in between throws IllegalStateException.
        check(installedWebView == null) { "Bridge transport is already installed" }

        val credential = AndroidJavascriptInterfaceCapability(
            documentId = documentId,
            allowedOrigins = policy.bridge.origins,
        )
        // The shared fields are read inside the posted block when it runs, so a message that
        // arrives after uninstall, or after installedWebView has changed, is dropped.
        val bridge = AndroidTwoArgumentJavascriptInterface { token, messageJson ->
            postAndroidJavascriptInterfaceCallback {
                if (webView !== installedWebView) return@postAndroidJavascriptInterfaceCallback
                val activeCapability = capability ?: return@postAndroidJavascriptInterfaceCallback
                // A token or origin the capability does not accept yields null, and the message is
                // discarded.
                val origin = activeCapability.acceptedOrigin(token, committedOrigin)
                    ?: return@postAndroidJavascriptInterfaceCallback
                // isMainFrame is always true because the wrapper script returns early in any frame
                // where window.top is not window.
                messageHandler?.invoke(
                    AndroidBridgeMessage(
                        documentId = activeCapability.documentId,
                        sourceOrigin = origin,
                        isMainFrame = true,
                        messageJson = messageJson,
                    )
                )
            }
        }

        // Any RuntimeException from registration or script setup revokes the new credential and
        // reports false.
        return try {
            webView.addJavascriptInterface(bridge, NativeBridgeObjectName)
            installedWebView = webView
            nativeBridge = bridge
            capability = credential
            messageHandler = onMessage
            // The token is embedded as a JSON string literal, which quotes and escapes it for
            // JavaScript.
            val script = buildDocumentStartScript(wrapperScript, credential.token)
            fallbackScript = script
            // A null preparedOrigin leaves the capability revoked until prepareDocumentOrigin or
            // injectFallbackScript supplies an accepted origin.
            prepareDocumentOrigin(preparedOrigin)
            documentStartScriptHandler = installDocumentStartScript(
                webView = webView,
                script = script,
                allowedOrigins = policy.bridge.origins,
            )
            true
        } catch (cause: RuntimeException) {
            credential.revoke()
            Log.e(LogTag, "Failed to install Android JavaScript bridge", cause)
            false
        }
    }

    /** Activates the capability for [origin], or revokes it when the origin is missing or rejected. */
    fun prepareDocumentOrigin(origin: WebOrigin?) {
        val activeCapability = capability ?: return
        // For example, when activate rejects an origin outside allowedOrigins, the capability is
        // revoked and committedOrigin becomes null.
        if (origin != null && activeCapability.activate(origin)) {
            committedOrigin = origin
            return
        }
        activeCapability.revoke()
        committedOrigin = null
    }

    /**
     * Evaluates the fallback script in the installed WebView after activating
     * the capability for [origin]. Repeating it is safe because an already
     * installed wrapper only rebinds the bridge and token.
     */
    fun injectFallbackScript(webView: WebView, origin: WebOrigin?) {
        val script = fallbackScript ?: return
        val scriptOrigin = origin ?: return
        val activeCapability = capability ?: return
        // The origin is committed only after activate accepts it, and a WebView other than the
        // installed one is ignored.
        if (webView !== installedWebView || !activeCapability.activate(scriptOrigin)) return
        committedOrigin = scriptOrigin
        try {
            webView.evaluateJavascript(script, null)
        } catch (cause: RuntimeException) {
            activeCapability.revoke()
            committedOrigin = null
            Log.e(LogTag, "Failed to inject Android JavaScript bridge", cause)
        }
    }

    /** Keeps the WebView but revokes the current document's bridge authority. */
    fun suspendDocument() {
        // The interface object and the document-start handler stay registered; committedOrigin is
        // set again only by prepareDocumentOrigin or injectFallbackScript.
        capability?.revoke()
        committedOrigin = null
    }

    /** Completes a request only for the same active document and origin. */
    fun reply(message: AndroidBridgeMessage, callbackId: String, messageJson: String) {
        val webView = installedWebView ?: return
        val activeCapability = capability ?: return
        // A message that came from an earlier document id no longer matches, so its reply is
        // dropped.
        if (activeCapability.documentId != message.documentId) return
        // Passing the capability's own token makes this a check of the capability state and
        // committedOrigin rather than of the caller.
        val origin = activeCapability.acceptedOrigin(activeCapability.token, committedOrigin)
            ?: return
        if (origin != message.sourceOrigin) return

        // JsonPrimitive renders the callback id as a quoted, escaped JSON string.
        val encodedCallback = JsonPrimitive(callbackId)
        // parseToJsonElement throws on text that is not valid JSON, so only parsed JSON is spliced
        // into the script; the script itself runs the callback only if window._jsb_callback_
        // exists.
        val json = Json.parseToJsonElement(messageJson)
        webView.evaluateJavascript(
            "window._jsb_callback_ && window._jsb_callback_($encodedCallback, $json);",
            null,
        )
    }

    /** Idempotently disables the token and removes all platform handles. */
    fun uninstall() {
        // Message state is cleared before the platform handles are removed, and each removal logs
        // its failure instead of throwing, so the rest of the cleanup still runs.
        capability?.revoke()
        capability = null
        committedOrigin = null
        messageHandler = null
        fallbackScript = null

        try {
            documentStartScriptHandler?.remove()
        } catch (cause: RuntimeException) {
            Log.e(LogTag, "Failed to remove Android document-start bridge", cause)
        }
        documentStartScriptHandler = null

        nativeBridge = null
        try {
            installedWebView?.removeJavascriptInterface(NativeBridgeObjectName)
        } catch (cause: RuntimeException) {
            Log.e(LogTag, "Failed to remove Android JavaScript bridge", cause)
        }
        installedWebView = null
    }

    private fun installDocumentStartScript(
        webView: WebView,
        script: String,
        allowedOrigins: Set<WebOrigin>,
    ): ScriptHandler? {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) return null
        return try {
            WebViewCompat.addDocumentStartJavaScript(
                webView,
                script,
                allowedOrigins.mapTo(linkedSetOf()) { it.toString() },
            )
        } catch (cause: RuntimeException) {
            // Without a document-start script the bridge is injected later
            // through injectFallbackScript.
            Log.w(LogTag, "Failed to install Android document-start bridge; using fallback", cause)
            null
        }
    }

    /**
     * The generated function runs only in the top frame. On first run it keeps the bridge and
     * token in closure variables, defines a non-writable rebind function, exposes a post function
     * that prefixes each message with the token, runs wrapperScript and then sets the installed
     * marker. On later runs in the same window it only rebinds to the new bridge and token.
     */
    private fun buildDocumentStartScript(wrapperScript: String, capabilityToken: String): String =
        """
            (function (nativeBridge, capabilityToken) {
                if (window.top !== window) {
                    return;
                }
                if (window.$BridgeInstalledMarker) {
                    if (typeof window.$BridgeRebindObjectName === 'function') {
                        window.$BridgeRebindObjectName(nativeBridge, capabilityToken);
                    }
                    return;
                }
                var activeNativeBridge = nativeBridge;
                var activeCapabilityToken = capabilityToken;
                Object.defineProperty(window, '$BridgeRebindObjectName', {
                    value: function(nextNativeBridge, nextCapabilityToken) {
                        activeNativeBridge = nextNativeBridge;
                        activeCapabilityToken = nextCapabilityToken;
                    },
                    writable: false,
                    configurable: false,
                    enumerable: false
                });
                window.__cozeNativeBridgePostMessage = function(messageJson) {
                    activeNativeBridge.postMessage(activeCapabilityToken, String(messageJson));
                };
                $wrapperScript
                Object.defineProperty(window, '$BridgeInstalledMarker', {
                    value: true,
                    writable: false,
                    configurable: false,
                    enumerable: false
                });
            })(window.$NativeBridgeObjectName, ${JsonPrimitive(capabilityToken)});
        """.trimIndent()

    /**
     * NativeBridgeObjectName is shared by addJavascriptInterface, the generated script and
     * removeJavascriptInterface, and the two window property names are interpolated into the
     * script, so a change to any of them applies everywhere it is used.
     */
    private companion object {
        const val BridgeInstalledMarker = "__cozeNativeBridgeInstalled"
        const val BridgeRebindObjectName = "__cozeNativeBridgeRebind"
        const val LogTag = "CozeWebBridge"
        const val NativeBridgeObjectName = "CozeNativeBridge"
    }
}

/*
 * Connects one WebView's page scripts to a native message handler, and gates each message with a
 * per-document capability token. `install` registers a native interface object and builds a
 * document-start script that carries the token. `injectFallbackScript` then activates the
 * capability for the page's final origin and evaluates that script. Incoming posts leave the
 * bridge thread and reach the handler only if the WebView, capability and committed origin still
 * check out. `install` must come before injection and cannot run again until `uninstall`;
 * `suspendDocument` sits between pages.
 */
package com.elroren.web.android

import android.util.Log
import android.webkit.WebView
import com.elroren.web.host.WebDocumentId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plugin.PluginAppBridgeLease
import com.elroren.web.plugin.bootstrapScript
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebProtocolProfile
import kotlinx.serialization.json.JsonPrimitive

internal class AndroidProtocolTransport {
    private var installedWebView: WebView? = null
    private var capability: AndroidJavascriptInterfaceCapability? = null
    private var committedOrigin: WebOrigin? = null
    private var nativeBridge: AndroidTwoArgumentJavascriptInterface? = null
    private var messageHandler: ((WebDocumentId, String) -> Unit)? = null
    private var fallbackScript: String? = null

    fun install(
        webView: WebView,
        policy: WebExecutionPlan.TrustedDocument,
        documentId: WebDocumentId,
        pluginAppBridgeLease: PluginAppBridgeLease?,
        onMessage: (WebDocumentId, String) -> Unit,
    ): Boolean {
        // With no protocol profile nothing is installed and `true` is returned; later injection
        // then returns early because `fallbackScript` stays null.
        if (policy.bridge.protocolProfile == WebProtocolProfile.None) return true
        // A second `install` without `uninstall` throws `IllegalStateException`.
        check(installedWebView == null) { "Protocol transport is already installed" }
        val objectName = "window.$ProtocolObjectName"
        val expectedOrigins = policy.navigation.allowedOrigins
        val webBootstrap = when (policy.bridge.protocolProfile) {
            // A missing lease returns `false` before any field or interface changes.
            WebProtocolProfile.PluginApp ->
                // PluginApp 只能经由租约安装；缺租约时不能暴露官方协议对象。
                pluginAppBridgeLease?.bootstrapScript(objectName) ?: return false
            else -> ProtocolBootstrapScript
        }
        // The capability is built before registration so it can be revoked if
        // `addJavascriptInterface` throws.
        val candidateCapability = AndroidJavascriptInterfaceCapability(
            documentId = documentId,
            allowedOrigins = expectedOrigins,
        )
        val bridge = AndroidTwoArgumentJavascriptInterface { candidateToken, rawMessage ->
            // 先离开 JS bridge 线程，再进行权限判断。
            postAndroidJavascriptInterfaceCallback {
                // These checks read the fields when the posted callback runs, not when the page
                // called, so messages that arrive after `uninstall` or a WebView swap are dropped.
                if (webView !== installedWebView) return@postAndroidJavascriptInterfaceCallback
                val activeCapability = capability ?: return@postAndroidJavascriptInterfaceCallback
                // Forwarding needs `acceptedOrigin` to return non-null for the page's token and
                // the currently committed origin; after `suspendDocument` the committed origin is
                // null.
                if (activeCapability.acceptedOrigin(candidateToken, committedOrigin) != null) {
                    messageHandler?.invoke(activeCapability.documentId, rawMessage)
                }
            }
        }
        // Fields are assigned only after registration succeeds, so a failure leaves the transport
        // uninstalled and able to retry.
        return try {
            webView.addJavascriptInterface(bridge, NativeProtocolObjectName)
            installedWebView = webView
            nativeBridge = bridge
            capability = candidateCapability
            messageHandler = onMessage
            // The token is embedded in the script here, so only script injected by this transport
            // knows it.
            fallbackScript = buildDocumentStartScript(webBootstrap, candidateCapability.token)
            true
        } catch (exception: RuntimeException) {
            candidateCapability.revoke()
            Log.e(LogTag, "Failed to install Android protocol bridge", exception)
            false
        }
    }

    fun injectFallbackScript(webView: WebView, origin: WebOrigin?) {
        // Does nothing if not installed, no origin is known, another WebView is passed, or
        // `activate` rejects the origin.
        val script = fallbackScript ?: return
        val finalOrigin = origin ?: return
        val activeCapability = capability ?: return
        if (webView !== installedWebView || !activeCapability.activate(finalOrigin)) return
        // Set before evaluation so posts from the freshly run script are checked against this
        // origin; cleared again if evaluation throws.
        committedOrigin = finalOrigin
        try {
            webView.evaluateJavascript(script, null)
        } catch (exception: RuntimeException) {
            activeCapability.revoke()
            committedOrigin = null
            Log.e(LogTag, "Failed to inject Android protocol bridge", exception)
        }
    }

    fun suspendDocument() {
        // 下次注入时用最终 origin 重新激活。
        capability?.revoke()
        committedOrigin = null
    }

    fun uninstall() {
        // All state is cleared before removing the interface, so in-flight callbacks see no
        // capability and stop.
        capability?.revoke()
        capability = null
        committedOrigin = null
        messageHandler = null
        fallbackScript = null
        nativeBridge = null
        val webView = installedWebView ?: return
        try {
            webView.removeJavascriptInterface(NativeProtocolObjectName)
        } catch (exception: RuntimeException) {
            Log.e(LogTag, "Failed to remove Android protocol bridge", exception)
        } finally {
            // Cleared even if removal throws, so `install` can run again.
            installedWebView = null
        }
    }

    /**
     * On the first run in a page, the script defines non-writable, non-configurable window
     * properties and then sets the marker. Later runs in the same page only call the rebind
     * function to swap the bridge and token, since those properties cannot be redefined. The ready
     * event fires on every run, and `JsonPrimitive` renders the token as an escaped string
     * literal.
     */
    private fun buildDocumentStartScript(poster: String, capabilityToken: String): String =
        """
            (function (nativeBridge, capabilityToken) {
                if (window.$ProtocolInstalledMarker) {
                    if (typeof window.$ProtocolRebindObjectName === 'function') {
                        window.$ProtocolRebindObjectName(nativeBridge, capabilityToken);
                    }
                } else {
                    var activeNativeBridge = nativeBridge;
                    var activeCapabilityToken = capabilityToken;
                    Object.defineProperty(window, '$ProtocolRebindObjectName', {
                        value: function(nextNativeBridge, nextCapabilityToken) {
                            activeNativeBridge = nextNativeBridge;
                            activeCapabilityToken = nextCapabilityToken;
                        },
                        writable: false,
                        configurable: false,
                        enumerable: false
                    });
                    var protocolBridge = Object.freeze({
                        postMessage: function(message) {
                            activeNativeBridge.postMessage(activeCapabilityToken, String(message));
                        }
                    });
                    Object.defineProperty(window, '$ProtocolObjectName', {
                        value: protocolBridge,
                        writable: false,
                        configurable: false,
                        enumerable: false
                    });
                    $poster
                    Object.defineProperty(window, '$ProtocolInstalledMarker', {
                        value: true,
                        writable: false,
                        configurable: false,
                        enumerable: false
                    });
                }
                window.dispatchEvent(new Event('$ProtocolReadyEventName'));
            })(window.$NativeProtocolObjectName, ${JsonPrimitive(capabilityToken)});
        """.trimIndent()

    /**
     * Shared names: the script reads the native object under the same name that `install`
     * registers.
     */
    private companion object {
        const val LogTag = "CozeWebProtocol"
        const val NativeProtocolObjectName = "CozeNativeProtocolBridge"
        const val ProtocolObjectName = "CozeWebProtocol"
        const val ProtocolInstalledMarker = "__cozeNativeProtocolInstalled"
        const val ProtocolRebindObjectName = "__cozeNativeProtocolRebind"
        const val ProtocolReadyEventName = "__cozeNativeProtocolReady"
        // Default bootstrap: a one-argument post helper that calls the frozen protocol object.
        const val ProtocolBootstrapScript =
            """
            window.__cozeWebProtocolPostMessage = function(message) {
                window.$ProtocolObjectName.postMessage(String(message));
            };
        """
    }
}

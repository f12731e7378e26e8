/*
 * Exposes a Capacitor plugin that shows one URL at a time in a native web view and closes it
 * again. open checks the url argument through handleBrowserCall, closes any router held in
 * activeRouter, and builds CustomWebViewOptions from the options object. It then hands the URL to
 * a new CustomWebViewRouterAdapter, whose callbacks are forwarded to JavaScript as OSIABEventType
 * events. activeRouter is the only state open and close share: it is set when an open succeeds and
 * cleared when a close succeeds. Each failure rejects the call with an InAppWebViewError message
 * and code.
 */
package com.elroren.inappwebview

import androidx.lifecycle.lifecycleScope
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.outsystems.plugins.inappbrowser.osinappbrowserlib.OSIABClosable
import com.outsystems.plugins.inappbrowser.osinappbrowserlib.OSIABEngine
import com.outsystems.plugins.inappbrowser.osinappbrowserlib.OSIABRouter
import com.outsystems.plugins.inappbrowser.osinappbrowserlib.models.OSIABToolbarPosition

/**
 * InAppWebView Plugin - provides native WebView container functionality
 */
@CapacitorPlugin(name = "InAppWebView")
class InAppWebViewPlugin : Plugin() {
    
    private lateinit var engine: OSIABEngine
    /**
     * Router of the last web view opened successfully; null before any open and after a successful
     * close, which close(callback) treats as nothing to close.
     */
    private var activeRouter: OSIABRouter<Boolean>? = null

    override fun load() {
        super.load()
        engine = OSIABEngine()
    }

    @PluginMethod
    fun open(call: PluginCall) {
        handleBrowserCall(call, OSInAppBrowserTarget.WEB_VIEW) { url ->
            val options = call.getObject("options") ?: run {
                sendErrorResult(call, InAppWebViewError.InputArgumentsIssue(OSInAppBrowserTarget.WEB_VIEW))
                // Returns from the action lambda only, so the call is rejected once and nothing is
                // opened.
                return@handleBrowserCall
            }

            // close the existing WebView if opened before
            close {
                // The new web view is opened whatever close reports, since this callback ignores
                // its success flag; with no active router, close answers false at once.
                val webViewOptions = options.buildWebViewOptions()

                // Use activity.lifecycleScope to ensure coroutine lives as long as the Activity
                val router = CustomWebViewRouterAdapter(
                    context,
                    activity.lifecycleScope,
                    webViewOptions,
                    onBrowserPageLoaded = { notifyListeners(OSIABEventType.BROWSER_PAGE_LOADED.value, null) },
                    onBrowserFinished = { notifyListeners(OSIABEventType.BROWSER_FINISHED.value, null) },
                    onBrowserPageNavigationCompleted = { url -> 
                        notifyListeners(
                            OSIABEventType.BROWSER_PAGE_NAVIGATION_COMPLETED.value,
                            JSObject().put("url", url)
                        ) 
                    },
                    onAppSchemaIntercepted = { scheme -> 
                        notifyListeners(
                            OSIABEventType.APP_SCHEMA_INTERCEPTED.value,
                            JSObject().put("url", scheme)
                        )
                    }
                )
                
                router.handleOpen(url) { success ->
                    if (success) {
                        // activeRouter is replaced only when the open succeeds, so a failed open
                        // leaves the field as close left it.
                        activeRouter = router
                    }
                    handleBrowserResult(call, success, url, OSInAppBrowserTarget.WEB_VIEW)
                }
            }
        }
    }

    @PluginMethod
    fun close(call: PluginCall) {
        close { success ->
            if (success) {
                call.resolve()
            } else {
                sendErrorResult(call, InAppWebViewError.CloseFailed)
            }
        }
    }
    
    private fun close(callback: (success: Boolean) -> Unit) {
        // Anything that is not an OSIABClosable, including null, fails at once, which close(call)
        // reports as CloseFailed (code OS-PLUG-IABP-0008).
        val innerRouter = activeRouter as? OSIABClosable
            ?: return callback(false)

        innerRouter.close { success ->
            if (success) {
                // invalidate router
                activeRouter = null
            }
            callback(success)
        }
    }

    private fun handleBrowserCall(
        call: PluginCall,
        target: OSInAppBrowserTarget,
        action: (url: String) -> Unit
    ) {
        val url = call.getString("url")
        if (url.isNullOrEmpty()) {
            sendErrorResult(call, InAppWebViewError.InputArgumentsIssue(target))
            return
        }

        if (!url.isSchemeValid()) {
            sendErrorResult(call, InAppWebViewError.InvalidURL)
            return
        }

        try {
            action(url)
        } catch (e: Exception) {
            sendErrorResult(call, InAppWebViewError.OpenFailed(url, target))
        }
    }

    private fun handleBrowserResult(
        call: PluginCall,
        success: Boolean,
        url: String,
        target: OSInAppBrowserTarget
    ) {
        if (success) {
            call.resolve()
        } else {
            sendErrorResult(call, InAppWebViewError.OpenFailed(url, target))
        }
    }
    
    private fun JSObject.buildWebViewOptions(): CustomWebViewOptions {
        val androidOptions = getJSObject("android")

        // Each flag falls back to its default both when the key is absent and when the getter
        // yields null; Android-only flags also fall back when the android object is missing.
        return CustomWebViewOptions(
            showURL = getBoolean("showURL", true) ?: true,
            showToolbar = getBoolean("showToolbar", true) ?: true,
            clearCache = getBoolean("clearCache", true) ?: true,
            clearSessionCache = getBoolean("clearSessionCache", true) ?: true,
            mediaPlaybackRequiresUserAction = getBoolean("mediaPlaybackRequiresUserAction", false) ?: false,
            closeButtonText = getString("closeButtonText") ?: "Close",
            toolbarPosition = getInteger("toolbarPosition")?.let { 
                // The integer indexes the enum's declared entries, so 0 picks the first; an index
                // outside that range throws.
                OSIABToolbarPosition.entries[it]
            } ?: OSIABToolbarPosition.TOP,
            leftToRight = getBoolean("leftToRight", false) ?: false,
            showNavigationButtons = getBoolean("showNavigationButtons", false) ?: false,
            allowZoom = androidOptions?.getBoolean("allowZoom", true) ?: true,
            hardwareBack = androidOptions?.getBoolean("hardwareBack", true) ?: true,
            pauseMedia = androidOptions?.getBoolean("pauseMedia", true) ?: true,
            interceptAppSchemas = androidOptions?.getBoolean("interceptAppSchemas", false) ?: false,
            customUserAgent = getString("customWebViewUserAgent", null),
            appSchemas = try {
                // A missing appSchemas key or a non-array value makes getJSONArray throw, and the
                // catch turns that into null rather than failing the open.
                getJSONArray("appSchemas")?.let { array ->
                    Array(array.length()) { array.getString(it) }
                }
            } catch (e: Exception) {
                null
            }
        )
    }

    private fun String.isSchemeValid(): Boolean {
        val validSchemes = listOf("http://", "https://")
        return validSchemes.any { this.startsWith(it, ignoreCase = true) }
    }

    private fun sendErrorResult(call: PluginCall, error: InAppWebViewError) {
        // Reject takes the message first and the formatted code second, e.g. "OS-PLUG-IABP-0007"
        // for OpenFailed.
        call.reject(error.message, error.code)
    }
}

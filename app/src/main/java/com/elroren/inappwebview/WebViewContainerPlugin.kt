package com.elroren.inappwebview

import android.content.Intent
import androidx.activity.result.ActivityResult
import com.elroren.inappwebview.views.WebViewContainerActivity
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.ActivityCallback
import com.getcapacitor.annotation.CapacitorPlugin
import java.lang.ref.WeakReference

@CapacitorPlugin(name = "WebViewContainer")
class WebViewContainerPlugin : Plugin() {
    
    companion object {
        // Store plugin instance to receive callbacks from the Activity
        @Volatile
        private var currentPluginInstance: WeakReference<WebViewContainerPlugin>? = null
        
        /**
         * Notify from Activity when page loads successfully
         * @param loadTime Time taken to load page
         */
        fun onPageLoaded(loadTime: Long) {
            // Does nothing when no open is in progress or the plugin has been collected.
            val instance = currentPluginInstance?.get()
            instance?.notifyListeners("pageLoaded", JSObject().put("loadTime", loadTime))
        }
        
        /**
         * Notify from Activity when page load error occurs
         * @param error Error message
         */
        fun onPageLoadError(error: String) {
            val instance = currentPluginInstance?.get()
            instance?.notifyListeners("pageLoadError", JSObject().put("error", error))
        }
        
        /**
         * Notify from Activity when WebView is closed
         */
        fun onClosed(): Boolean {
            // Returns whether a listener notification was actually sent.
            val instance = currentPluginInstance?.get()
            if (instance != null) {
                instance.notifyListeners("closed", null)
                return true
            }
            return false
        }
    }

    @PluginMethod
    fun open(call: PluginCall) {
        // Stored before the Activity starts, so events sent during launch find the plugin.
        try {
            // Initialize plugin instance for callbacks
            currentPluginInstance = WeakReference(this)
            
            val url = call.getString("url")
            val headers = call.getObject("headers")
            
            val intent = Intent(context, WebViewContainerActivity::class.java)
            
            // Add URL extra
            url?.let {
                intent.putExtra("web_view_container_url", it)
            }
            
            // Add headers as JSON string if available
            headers?.let { obj ->
                intent.putExtra("web_view_container_headers", obj.toString())
            }
            
            // Use startActivityForResult to track when Activity finishes
            startActivityForResult(call, intent, "handleWebViewContainerResult")
        } catch (e: Exception) {
            // Cleared so a failed launch leaves no reference for later events.
            clearPluginInstance()
            call.reject("Failed to open WebView container: ${e.message}")
        }
    }
    
    /**
     * Clear plugin instance reference
     */
    private fun clearPluginInstance() {
        currentPluginInstance = null
    }
    
    /**
     * Handle result from WebViewContainerActivity
     */
    @ActivityCallback
    private fun handleWebViewContainerResult(call: PluginCall, result: ActivityResult) {
        // Clear plugin instance reference
        clearPluginInstance()
        
        // Notify closed event when Activity finishes
        notifyListeners("closed", null)
        
        // Resolves whatever the result code, so JavaScript sees a cancel and a normal finish the
        // same way.
        call.resolve()
    }

    @PluginMethod
    fun close(call: PluginCall) {
        // Send a broadcast to close the Activity
        val intent = Intent("com.elroren.inappwebview.WEB_VIEW_CONTAINER_CLOSE_ACTION")
        // Resolves right after sending the broadcast, before the Activity has finished. The
        // pending open call resolves when it actually does.
        context.sendBroadcast(intent)
        call.resolve()
    }
}

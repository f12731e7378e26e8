/*
 * Exposes the preview screen to the web layer: open starts the activity for a result, and close
 * asks it to finish by broadcast. When the activity returns, handleCreateTaskResult turns the
 * result code into a createTask or browserClosed event and only then resolves the open call. The
 * promise from open therefore settles when the screen closes.
 */
package com.elroren.inappwebview

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResult

import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.ActivityCallback
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FavoritePreviewWebView")
class FavoritePreviewWebViewPlugin : Plugin() {

   @PluginMethod
    fun open(call: PluginCall) {
        val url = call.getString("url")
        val title = call.getString("title") ?: "预览"

        if (url == null) {
            call.reject("url must be provided")
            return
        }

        val intent = Intent(context, FavoritePreviewWebViewActivity::class.java).apply {
            putExtra("url", url)
            putExtra("title", title)
        }
        // This string must match the name of the @ActivityCallback method below, because Capacitor
        // looks the callback up by name.
        startActivityForResult(call, intent, "handleCreateTaskResult")
    }

    @ActivityCallback
    private fun handleCreateTaskResult(call: PluginCall, result: ActivityResult) {
        // Every other result code, including a back press or a close broadcast, is reported as
        // browserClosed.
        if (result.resultCode == Activity.RESULT_OK) {
            notifyListeners("createTask", null)
        } else {
            notifyListeners("browserClosed", null)
        }
        call.resolve()
    }

    @PluginMethod
    fun close(call: PluginCall) {
        val closeIntent = Intent(FavoritePreviewWebViewActivity.CLOSE_ACTION)
        context.sendBroadcast(closeIntent)
        // Resolves once the broadcast is sent, not when the activity has finished; if no preview
        // is open, nothing receives it.
        call.resolve()
    }
}

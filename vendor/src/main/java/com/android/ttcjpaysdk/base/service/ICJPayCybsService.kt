/*
 * Declares a service for loading payment-authentication frames into a WebView or an activity, and
 * for collecting browser-style device details. Results come back asynchronously through the two
 * nested callback interfaces. The device details travel as a serializable bean that can flatten
 * itself into JSON for a request body.
 */
package com.android.ttcjpaysdk.base.service

import android.content.Context
import android.webkit.WebView
import java.io.Serializable
import org.json.JSONObject

interface ICJPayCybsService : ICJPayService {
    fun startDDCIFrame(
        webView: WebView,
        windowUrl: String,
        accessToken: String,
        callback: DDCResultCallback
    )
    fun startDMIFrame(webView: WebView, uniqueSessionId: String)
    fun startStepUpIFrame(context: Context, windowUrl: String, accessToken: String, resultCode: Int)
    fun getBrowserDeviceFinger(context: Context, callback: DeviceFingerResultCallback)

    /**
     * Receives the frame's outcome as a raw JSON string, so the receiver has to parse it.
     */
    interface DDCResultCallback{
        fun resultCallback(dataJson: String)
    }

    interface DeviceFingerResultCallback{
        fun resultCallback(data: BrowserDeviceFingerBean)
    }

    /**
     * Every field is nullable and defaults to false or an empty string, so a partly filled bean
     * still converts to JSON. Being Serializable lets it be put into an Intent or Bundle.
     */
    class BrowserDeviceFingerBean(
        var httpBrowserJavaEnabled: Boolean? = false,
        var httpAcceptContent: String? = "",
        var httpBrowserLanguage: String? = "",
        var httpBrowserColorDepth: String? = "",
        var httpBrowserScreenHeight: String? = "",
        var httpBrowserScreenWidth: String? = "",
        var httpBrowserTimeDifference: String? = "",
        var userAgentBrowserValue: String? = "",
        var ipAddress: String? = "",
        var httpBrowserJavaScriptEnabled: Boolean? = false
    ) : Serializable {
        /**
         * Builds a fresh JSONObject on each call, so later field changes show up in the next
         * result. With org.json, putting a null value removes that key, so null fields are left
         * out rather than written as null. The device-channel entry is always the constant
         * "Browser".
         */
        fun getJSON(): JSONObject{
            return JSONObject().apply {
                put("http_browser_java_enabled", httpBrowserJavaEnabled)
                put("device_information_http_accept_content", httpAcceptContent)
                put("device_information_http_browser_language", httpBrowserLanguage)
                put("device_information_http_browser_colordepth", httpBrowserColorDepth)
                put("device_information_http_browser_screenheight", httpBrowserScreenHeight)
                put("device_information_http_browser_screenwidth", httpBrowserScreenWidth)
                put("device_information_http_browser_timedifference", httpBrowserTimeDifference)
                put("device_information_user_agent_browser_value", userAgentBrowserValue)
                put("device_information_ipaddress", ipAddress)
                put("device_information_http_browser_javascript_enabled", httpBrowserJavaScriptEnabled)
                put("consumer_authentication_information_device_channel", "Browser")
            }
        }

        /**
         * Returns the compact form of getJSON(), so it reflects the field values at the moment of
         * the call.
         */
        fun toJsonString(): String{
            return getJSON().toString()
        }
    }
}

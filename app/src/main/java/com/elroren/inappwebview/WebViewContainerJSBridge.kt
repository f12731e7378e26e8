/*
 * Exposes named native operations to JavaScript in a WebView and answers each one asynchronously
 * by running window._jsb_callback_ with the caller's callback id and a JSON result. Every call
 * enters through asyncCall, which parses the params, strips an optional "x." prefix and dispatches
 * to one handler. Handlers reply through sendSuccessResult or sendErrorResult, which wrap the
 * payload in a code/msg envelope and post the script to the WebView's thread. Network requests run
 * on a new background thread. Image picking spans several calls: chooseMedia stores the callback
 * id, the host launches the picker through launchImagePicker, and handleImagePickerResult consumes
 * the id.
 */
package com.elroren.inappwebview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Surface
import android.view.WindowInsets
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.bytedance.bdinstall.Level
import com.elroren.applog.AppLogHelper
import com.elroren.inappwebview.views.WebViewContainerActivity
import com.elroren.plugin.Common
import com.ss.android.token.ITokenService
import com.ss.android.token.TTTokenManager
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException
import org.json.JSONObject

/**
 * WebViewContainer JSB Bridge
 * Provides JSB method implementations exposed to JavaScript
 */
class WebViewContainerJSBridge(
    private val webView: WebView,
    private val shouldInjectXttToken: (String) -> Boolean,
    private val launchImagePickerCallback: (() -> Unit)? = null
) {
    /**
     * Holds the callback id of the one chooseMedia call that is waiting for a picker result.
     * handleChooseMedia sets it, launchImagePicker reads it, and handleImagePickerResult or any
     * launch failure clears it. A second chooseMedia call made before the result arrives replaces
     * the stored id, so the earlier callback gets no answer from this class.
     */
    private var pendingChooseMediaCallbackId: String? = null

    /**
     * Supplies the logged-in user's data for getUserInfo; its getCurrentUserInfo passes a
     * JSONObject, or null when no user is logged in, to a callback.
     */
    private val accountUserInfoProvider = AccountUserInfoProvider()

    /**
     * Builds the final request URL by appending every key of paramsObj as an encoded query pair
     * and then, if asked, the shared network parameters. Example: a base ending in "?x=1" with
     * params {"q":"a b","n":2} yields that base followed by "&q=a+b&n=2", because URLEncoder turns
     * a space into "+". Numbers and booleans are written with toString. A JSON null value goes
     * through the else branch and becomes the text "null".
     */
    private fun buildRequestUrl(originalUrl: String, paramsObj: JSONObject?, addCommonParams: Boolean): String {
        val baseUrl = originalUrl
        val urlWithParams = if (paramsObj == null) {
            baseUrl
        } else {
            val paramsMap = mutableMapOf<String, String>()
            val keys = paramsObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = paramsObj.opt(key)
                val strValue = when (value) {
                    is String -> value
                    is Number -> value.toString()
                    is Boolean -> value.toString()
                    null -> ""
                    else -> value.toString()
                }
                paramsMap[key] = strValue
            }

            // An empty params object leaves the base untouched, so no stray "?" is added.
            if (paramsMap.isEmpty()) {
                baseUrl
            } else {
                val sb = StringBuilder(baseUrl)
                // The first separator depends on whether the base already has a query. Without
                // "?", the first pair opens one. Otherwise every pair, the first included, is
                // joined with "&".
                var isFirst = !baseUrl.contains("?")
                for ((k, v) in paramsMap) {
                    if (isFirst) {
                        sb.append("?")
                        isFirst = false
                    } else {
                        sb.append("&")
                    }
                    sb.append(URLEncoder.encode(k, "UTF-8"))
                    sb.append("=")
                    sb.append(URLEncoder.encode(v, "UTF-8"))
                }
                sb.toString()
            }
        }

        // Common parameters are appended after the caller's query pairs, so they are added to the
        // already extended URL.
        return if (addCommonParams) {
            addNetCommonParamsIfNeeded(urlWithParams, true)
        } else {
            urlWithParams
        }
    }

    companion object {
        const val LOG_TAG = "WebViewContainerJSBridge"
        const val BRIDGE_NAME = "WebViewContainerJSBridge"
    }

    /**
     * JSB entry point: asyncCall
     * This is the main entry point for all JSB calls from JavaScript
     * 
     * @param method JSB method name
     * @param params Call parameters (JSON string)
     * @param callbackId Callback ID for async response
     * @return Empty string (results are returned via callbackId mechanism)
     */
    @JavascriptInterface
    fun asyncCall(method: String, params: String, callbackId: String): String {
        // Runs on the thread the WebView uses for JavaScript interface calls, not on the UI
        // thread, which is why results and UI work are posted to the WebView. The return value is
        // always an empty string; the script learns the outcome only through its callback id. Any
        // exception that escapes a handler synchronously becomes error code 0 here. Handlers that
        // switch threads report their own failures.
        try {
            Log.d(LOG_TAG, "JSB call: method=$method, params=$params, callbackId=$callbackId")
            
            // Parse parameters
            val paramsObj = if (params.isNotEmpty()) {
                // Malformed JSON ends the call with -3 before any dispatch. An empty params string
                // skips parsing and becomes an empty object, so handlers can still read optional
                // keys.
                try {
                    JSONObject(params)
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Invalid params JSON: $params", e)
                    sendErrorResult(callbackId, -3, "Invalid params format")
                    return ""
                }
            } else {
                JSONObject()
            }
            
            // Normalize method name: remove "x." prefix if present
            val normalizedMethod = if (method.startsWith("x.")) {
                // Both "x.showToast" and "showToast" reach the same handler. appInfo and
                // getAppInfo share one handler as well.
                method.substring(2)
            } else {
                method
            }
            
            // Dispatch method call
            when (normalizedMethod) {
                "showToast" -> handleShowToast(paramsObj, callbackId)
                "chooseMedia" -> handleChooseMedia(paramsObj, callbackId)
                "getStorageItem" -> handleGetStorageItem(paramsObj, callbackId)
                "logout" -> handleLogout(paramsObj, callbackId)
                "appInfo" -> handleGetAppInfo(callbackId)
                "open" -> handleOpen(paramsObj, callbackId)
                "reportAppLog" -> handleReportAppLog(paramsObj, callbackId)
                "close" -> handleClose(callbackId)
                "getAppInfo" -> handleGetAppInfo(callbackId)
                "request" -> handleRequest(paramsObj, callbackId)
                "setStorageItem" -> handleSetStorageItem(paramsObj, callbackId)
                "openShare" -> handleOpenShare(paramsObj, callbackId)
                "getUserInfo" -> handleGetUserInfo(callbackId)
                else -> {
                    // The error message quotes the original method name, with any "x." prefix
                    // still in place.
                    Log.w(LOG_TAG, "Unknown JSB method: $method")
                    sendErrorResult(callbackId, -2, "Unknown method: $method")
                }
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error handling JSB call: $method", e)
            sendErrorResult(callbackId, 0, "Internal error: ${e.message}")
        }
        
        return ""
    }

    /**
     * Send result to JavaScript callback
     */
    private fun sendResultToJS(callbackId: String, result: JSONObject) {
        // The id is JSON-quoted, so quotes or backslashes inside it cannot break the string
        // literal. The result object is embedded as a JavaScript object literal. Only the first
        // 200 characters of the result are logged.
        val resultJson = result.toString()
        val script = "window._jsb_callback_(${JSONObject.quote(callbackId)}, $resultJson);"
        val resultPreview = resultJson.take(200)
        Log.d(LOG_TAG, "Sending result to JS for callbackId $callbackId: $resultPreview")
        
        // evaluateJavascript must run on the WebView's thread, while this method is called from
        // the bridge thread, request threads and the UI thread, so the script is always posted.
        // The value passed to the completion lambda is only logged.
        webView.post {
            webView.evaluateJavascript(script) { jsResult ->
                // evaluateJavascript callback - JavaScript execution completed
                if (jsResult != null) {
                    Log.d(LOG_TAG, "Successfully sent result to JS for callbackId $callbackId, JS result: $jsResult")
                } else {
                    Log.d(LOG_TAG, "Successfully sent result to JS for callbackId $callbackId")
                }
            }
        }
    }

    /**
     * Send success result to JavaScript
     */
    internal fun sendSuccessResult(callbackId: String, data: JSONObject? = null) {
        // Success always carries code 1 and msg "success". data is added only when given, so
        // sendSuccessResult(id) produces no data key, while sendSuccessResult(id, JSONObject())
        // produces an empty data object.
        val result = JSONObject().apply {
            put("code", 1)
            put("msg", "success")
            if (data != null) {
                put("data", data)
            }
        }
        sendResultToJS(callbackId, result)
    }

    /**
     * Send error result to JavaScript
     */
    internal fun sendErrorResult(callbackId: String, code: Int, msg: String) {
        // Error envelopes never carry data. This class uses 0 for internal errors and a missing
        // login, -1 for a cancelled image pick, -2 for unknown methods, -3 for invalid params, -4
        // when no app handles a link, -8 for request timeouts and -10 for other failures.
        val result = JSONObject().apply {
            put("code", code)
            put("msg", msg)
        }
        sendResultToJS(callbackId, result)
    }

    // ========== JSB Method Implementations ==========

    /**
     * JSB Method: appInfo
     * Get application information, device information, and system information
     */
    private fun handleGetAppInfo(callbackId: String) {
        // Merges whatever getAppInfoFromCommon returns with fixed values and live screen data. The
        // fixed keys are put after the merge, so they overwrite any keys of the same name from
        // that source.
        Log.i(LOG_TAG, "handleGetAppInfo: callbackId=$callbackId")
        
        try {
            // Try to get app info from Common.getAppInfo() via reflection
            val commonAppInfo = getAppInfoFromCommon()
            
            val data = JSONObject().apply {
                // If Common.getAppInfo() returns data, use it as base
                if (commonAppInfo != null) {
                    val iterator = commonAppInfo.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        put(key, commonAppInfo.get(key))
                    }
                }
                
                // These values are constants written on every call; they are not read from the
                // device or from settings.
                put("appName", "CozeAPP") // String: app name (fixed as CozeAPP)
                put("isTeenMode", false) // Boolean: whether in teen mode
                put("isBaseMode", false) // Boolean: whether in base mode
                
                put("appTheme", "light") // String: app theme
                put("netType", "none") // String: network type
                put("networkType", "none") // String: same as netType
                put("networkQuality", -1) // Integer: network quality
                put("carrier", "未知-unknown") // String: carrier
                // is32Bit is true only when the device reports no 64-bit ABIs.
                put("is32Bit", is32BitArchitecture()) // Boolean: whether 32-bit architecture
                
                // Screen information
                val screenInfo = getScreenInfo()
                // getScreenInfo has already converted the sizes and the status bar height to dp.
                put("screenWidth", screenInfo.getInt("screenWidth"))
                put("screenHeight", screenInfo.getInt("screenHeight"))
                put("statusBarHeight", screenInfo.getInt("statusBarHeight"))
                put("screenOrientation", getScreenOrientation())
                
                // Safe area info
                val safeAreaInfo = getSafeAreaInfo()
                // safeArea is left out of the reply when the context is not an Activity or when
                // the inset lookup throws.
                if (safeAreaInfo != null) {
                    put("safeArea", safeAreaInfo)
                }
            }
            
            sendSuccessResult(callbackId, data)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error getting app info", e)
            sendErrorResult(callbackId, -10, "Failed to get app info: ${e.message}")
        }
    }

    /**
     * Try to get app info from Common.getAppInfo() via reflection
     * Returns null if the method fails or returns something other than a JSONObject
     */
    private fun getAppInfoFromCommon(): JSONObject? {
        // Looks the method up by name and invokes it with a null receiver, so it works only for a
        // static getAppInfo that takes no parameters. Any result that is not a JSONObject, null
        // included, yields null. Every reflection failure is logged and mapped to null, so appInfo
        // still answers with its fixed fields.
        return try {
            val commonClass = Common::class.java
            val getAppInfoMethod = commonClass.getMethod("getAppInfo")
            val result = getAppInfoMethod.invoke(null)
            
            when (result) {
                is JSONObject -> result
                else -> null
            }
        } catch (e: ClassNotFoundException) {
            Log.e(LOG_TAG, "Common class not found", e)
            null
        } catch (e: NoSuchMethodException) {
            Log.e(LOG_TAG, "Common.getAppInfo method not found", e)
            null
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error calling Common.getAppInfo via reflection", e)
            null
        }
    }

    /**
     * Get screen information
     */
    private fun getScreenInfo(): JSONObject {
        // Converts pixel sizes to dp by dividing by density and truncating the result. Example: a
        // 1080 by 2400 pixel screen at density 2.75 gives 392 by 872 dp, and a 66-pixel status bar
        // gives 24 dp.
        val context = webView.context
        val displayMetrics = context.resources.displayMetrics
        val density = displayMetrics.density
        
        // Screen width and height in dp
        val screenWidth = (displayMetrics.widthPixels / density).toInt()
        val screenHeight = (displayMetrics.heightPixels / density).toInt()
        
        // Status bar height in dp
        val statusBarHeight = getStatusBarHeight(context)
        val statusBarHeightDp = (statusBarHeight / density).toInt()
        
        return JSONObject().apply {
            put("screenWidth", screenWidth)
            put("screenHeight", screenHeight)
            put("statusBarHeight", statusBarHeightDp)
        }
    }

    /**
     * Get status bar height
     */
    private fun getStatusBarHeight(context: Context): Int {
        // Reads the platform dimension resource "status_bar_height" by name. If the resource is
        // missing (id 0) or the lookup throws, the height is 0 pixels.
        var result = 0
        try {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
        } catch (e: Exception) {
            // Ignore
        }
        return result
    }

    /**
     * Check if device is 32-bit architecture
     */
    private fun is32BitArchitecture(): Boolean {
        // An empty SUPPORTED_64_BIT_ABIS array means no 64-bit ABI is available. If reading it
        // throws, the device is reported as not 32-bit.
        return try {
            Build.SUPPORTED_64_BIT_ABIS.isEmpty()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Get screen orientation
     */
    private fun getScreenOrientation(): String {
        return try {
            // With an Activity, the display rotation decides: 90 and 270 degrees are reported as
            // landscape, and 0 and 180 as portrait. Without an Activity, the pixel metrics decide,
            // and a square screen counts as portrait. Any exception also yields portrait.
            val context = webView.context
            val display = if (context is android.app.Activity) {
                context.windowManager.defaultDisplay
            } else {
                null
            }
            
            if (display != null) {
                when (display.rotation) {
                    Surface.ROTATION_90, Surface.ROTATION_270 -> "landscape"
                    else -> "portrait"
                }
            } else {
                // Fallback: check display metrics
                val displayMetrics = context.resources.displayMetrics
                if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                    "landscape"
                } else {
                    "portrait"
                }
            }
        } catch (e: Exception) {
            "portrait"
        }
    }

    /**
     * Get safe area information
     * Convert pixels to dp
     */
    private fun getSafeAreaInfo(): JSONObject? {
        // Returns margins in dp for the four screen edges. On API 30 and later they come from the
        // system bar insets of the Activity's decor view. Below API 30 only the status bar height
        // is known, so the other three margins are 0. A non-Activity context yields null, as does
        // any exception.
        return try {
            val context = webView.context
            val displayMetrics = context.resources.displayMetrics
            val density = displayMetrics.density
            
            // Get safe area (system insets) if Activity
            val activity = context as? android.app.Activity
            if (activity != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Android 11+ API
                    val windowInsets = activity.window.decorView.rootWindowInsets
                    // systemBars() combines the status bar, navigation bar and caption bar insets,
                    // so marginBottom includes a bottom navigation bar when one is shown.
                    val insets = windowInsets.getInsets(WindowInsets.Type.systemBars())
                    return JSONObject().apply {
                        put("marginTop", (insets.top / density).toInt())
                        put("marginBottom", (insets.bottom / density).toInt())
                        put("marginLeft", (insets.left / density).toInt())
                        put("marginRight", (insets.right / density).toInt())
                    }
                } else {
                    // Fallback for older versions: use status bar height
                    val statusBarHeight = getStatusBarHeight(context)
                    return JSONObject().apply {
                        put("marginTop", (statusBarHeight / density).toInt())
                        put("marginBottom", 0)
                        put("marginLeft", 0)
                        put("marginRight", 0)
                    }
                }
            }
            null
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error getting safe area info", e)
            null
        }
    }

    /**
     * JSB Method: getUserInfo
     * Get current logged-in user information
     */
    private fun handleGetUserInfo(callbackId: String) {
        // The reply is sent from inside the provider's callback, on whatever thread that callback
        // runs. A null user becomes error code 0, not a success with isLogin false. Throwable is
        // caught so that errors thrown during conversion still reach the page.
        Log.i(LOG_TAG, "handleGetUserInfo: callbackId=$callbackId")
        
        accountUserInfoProvider.getCurrentUserInfo { userInfoJSON ->
            try {
                if (userInfoJSON == null) {
                    sendErrorResult(callbackId, 0, "User not logged in")
                } else {
                    // Convert to JSBridge format
                    val jsbFormat = convertToJSBridgeFormat(userInfoJSON)
                    sendSuccessResult(callbackId, jsbFormat)
                }
            } catch (e: Throwable) {
                Log.e(LOG_TAG, "Error getting user info", e)
                sendErrorResult(callbackId, -10, "Failed to get user info: ${e.message}")
            }
        }
    }

    /**
     * Convert cached user info to JSBridge format
     */
    private fun convertToJSBridgeFormat(cachedUserInfo: JSONObject): JSONObject {

        // Maps cached account fields to the bridge's field names. Each string field is added only
        // when it is non-empty. For the nickname, "name" is used, and "screen_name" is used only
        // when "name" is empty or missing. shortID and uniqueID both carry user_unique_name from
        // the nested app_user_info object.
        val userId = cachedUserInfo.optString("user_id_str", "")
        val nickName = cachedUserInfo.optString("name", "").ifEmpty {
            cachedUserInfo.optString("screen_name", "")
        }
        val avatarURL = cachedUserInfo.optString("avatar_url", "")
        val secUserID = cachedUserInfo.optString("sec_user_id", "")
        val userInfo = cachedUserInfo.optJSONObject("app_user_info")
        val userUniqueName = userInfo?.optString("user_unique_name", "")

        // Extract phone information
        val isBoundPhone = cachedUserInfo.optBoolean("phone_collected", false)

        // Build userInfo structure
        val userInfoData = JSONObject().apply {
            if (userId.isNotEmpty()) put("userID", userId)
            // shortID and uniqueID use user_unique_name
            if (!userUniqueName.isNullOrEmpty()) {
                put("shortID", userUniqueName)
                put("uniqueID", userUniqueName)
            }
            if (secUserID.isNotEmpty()) put("secUserID", secUserID)
            if (nickName.isNotEmpty()) put("nickname", nickName)
            if (avatarURL.isNotEmpty()) put("avatarURL", avatarURL)

            // Phone binding status
            put("hasBoundPhone", isBoundPhone)
            // The same phone_collected flag, false when missing, is published under both
            // hasBoundPhone and isBoundPhone.
            put("isBoundPhone", isBoundPhone)
        }

        // Build final response
        return JSONObject().apply {
            // This method is reached only with non-null user data, so both login flags are always
            // true.
            put("isLogin", true)
            put("hasLoggedIn", true)
            put("userInfo", userInfoData)
        }
    }

    /**
     * JSB Method: open
     * Open a URL or deep link
     */
    private fun handleOpen(params: JSONObject, callbackId: String) {
        Log.i(LOG_TAG, "handleOpen: callbackId=$callbackId, params=$params")
        
        try {
            // The target comes from the "schema" key, not "url"; a missing or empty value is
            // rejected with -3.
            val urlString = params.optString("schema", "")
            
            if (urlString.isEmpty()) {
                sendErrorResult(callbackId, -3, "Invalid URL")
                return
            }
            
            // Special-case: coze-space://helpcenter?url=xxx
            // Parse `url` parameter and open WebViewContainerActivity instead of intent
            if (urlString.startsWith("coze-space://helpcenter") || urlString.startsWith("coze-space://h5")) {
                // The prefix check matches any string that starts with either scheme prefix. The
                // embedded "url" query parameter must itself be an http or https URL. It is then
                // opened in a new WebViewContainerActivity instead of being handed to the system.
                // Anything else is rejected with -3 and does not fall through to the generic
                // handling below.
                try {
                    val uri = Uri.parse(urlString)
                    val embedded = uri.getQueryParameter("url")
                    if (!embedded.isNullOrEmpty() && isValidUrl(embedded)) {
                        val context = webView.context
                        val intent = Intent(context, WebViewContainerActivity::class.java)
                        intent.putExtra("web_view_container_url", embedded)
                        
                        try {
                            // Mark that we expect to return from the sub-page
                            (context as? WebViewContainerActivity)?.setExpectReturnFromChild()
                            // The current context is told to expect a return from the child page
                            // only when it is a WebViewContainerActivity; other contexts just
                            // start the activity.
                            context.startActivity(intent)
                            sendSuccessResult(callbackId, JSONObject())
                        } catch (e: Exception) {
                            Log.e(LOG_TAG, "Error opening WebViewContainerActivity", e)
                            sendErrorResult(callbackId, -10, "Failed to open help center: ${e.message}")
                        }
                        return
                    } else {
                        sendErrorResult(callbackId, -3, "Invalid url parameter in coze-space://helpcenter")
                        return
                    }
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Error parsing coze-space://helpcenter URL", e)
                    sendErrorResult(callbackId, -3, "Failed to parse coze-space://helpcenter URL")
                    return
                }
            }
            
            // Validate URL
            if (!isValidUrl(urlString) && !urlString.contains("://")) {
                sendErrorResult(callbackId, -3, "Invalid URL")
                return
            }
            
            // Check if it's an HTTP/HTTPS URL
            if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
                // Open in current WebView
                webView.post {
                    // HTTP and HTTPS targets replace the current page in this same WebView. The
                    // load is posted before the success reply, which is also posted, so success
                    // means the load was queued, not that it finished.
                    webView.loadUrl(urlString)
                }
                sendSuccessResult(callbackId, JSONObject())
            } else {
                // Open with Intent (for deep links and other schemes)
                val context = webView.context
                // Other schemes go to whatever app resolves an ACTION_VIEW intent. The -4 code
                // separates "nothing can handle this link" from other start failures.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                
                try {
                    context.startActivity(intent)
                    sendSuccessResult(callbackId, JSONObject())
                } catch (e: ActivityNotFoundException) {
                    Log.e(LOG_TAG, "No app found to handle URL: $urlString", e)
                    sendErrorResult(callbackId, -4, "No app found to handle URL")
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Error opening URL", e)
                    sendErrorResult(callbackId, -10, "Failed to open URL: ${e.message}")
                }
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error opening URL", e)
            sendErrorResult(callbackId, -10, "Failed to open URL: ${e.message}")
        }
    }

    /**
     * JSB Method: close
     * Close current WebView container
     */
    private fun handleClose(callbackId: String) {
        Log.i(LOG_TAG, "handleClose: callbackId=$callbackId")
        
        try {
            // With an Activity context, finish is requested and then success is sent. Without an
            // Activity nothing is closed, but the call still reports success.
            val context = webView.context
            if (context is Activity) {
                context.finish()
                sendSuccessResult(callbackId, JSONObject())
            } else {
                // If not in an Activity, just send success
                sendSuccessResult(callbackId, JSONObject())
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error closing WebView", e)
            sendErrorResult(callbackId, -10, "Failed to close WebView: ${e.message}")
        }
    }

    /**
     * JSB Method: showToast
     * Show a toast message
     */
    private fun handleShowToast(params: JSONObject, callbackId: String) {
        // Accept `message`, then `content`, then `msg`
        val message = params.optString("message", "").let { msg ->
            if (msg.isNotEmpty()) msg else params.optString("content", "").let { content ->
                if (content.isNotEmpty()) content else params.optString("msg", "")
            }
        }
        
        // A message that is blank after the message, content, msg fallback chain counts as
        // missing. Example: {"message":"","content":"Hi"} shows "Hi".
        if (message.isBlank()) {
            sendErrorResult(callbackId, -3, "Invalid params: message is required")
            return
        }
        
        // Accept `duration` key if present (ms)
        val duration = if (params.has("duration") && params.get("duration") is Number) {
            (params.get("duration") as Number).toInt()
        } else 2000
        // Only a numeric duration is honoured; a string such as "4000" falls back to 2000 ms.
        // Toasts offer just two lengths, so 3500 ms or more maps to LENGTH_LONG, and anything
        // shorter, the default included, maps to LENGTH_SHORT.
        val toastDuration = if (duration >= 3500) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        
        val context = webView.context
        // A toast must be shown from a thread with a Looper, so both the toast and its result are
        // posted to the WebView's thread. The success reply has no data key.
        webView.post {
            try {
                Toast.makeText(context, message, toastDuration).show()
                sendSuccessResult(callbackId, null)
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Error showing Toast", e)
                sendErrorResult(callbackId, -10, "Failed to show Toast: ${e.message}")
            }
        }
    }

    /**
     * JSB Method: openShare
     * 接收要分享的 url（优先 inAppURL）
     */
    private fun handleOpenShare(params: JSONObject, callbackId: String) {
        Log.i(LOG_TAG, "handleOpenShare: callbackId=$callbackId, params=$params")

        try {
            // inAppURL wins when it is non-empty after trimming; otherwise url is used. If both
            // are empty, the call fails with -3.
            val inAppURL = params.optString("inAppURL", "").trim()
            val url = params.optString("url", "").trim()
            val pageUrl = if (inAppURL.isNotEmpty()) inAppURL else url

            if (pageUrl.isEmpty()) {
                sendErrorResult(callbackId, -3, "Invalid params: url or inAppURL is required")
                return
            }

            val title = params.optString("title", "").trim()
            val desc = params.optString("desc", "").trim()
            // A blank or missing platform is treated as "panel".
            val platform = params.optString("platform", "panel").trim().ifEmpty { "panel" }

            // The shared text is the title, the description and the URL on separate lines, with
            // empty parts skipped. Example: title "T", an empty desc and URL u give "T\nu".
            val text = buildString {
                if (title.isNotEmpty()) {
                    append(title)
                    append("\n")
                }
                if (desc.isNotEmpty()) {
                    append(desc)
                    append("\n")
                }
                append(pageUrl)
            }

            val context = webView.context
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
                if (title.isNotEmpty()) {
                    putExtra(Intent.EXTRA_SUBJECT, title)
                }
            }

            // The chooser title is the share title, or "Share" when there is none. Starting an
            // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, hence the
            // flag.
            val chooser = Intent.createChooser(shareIntent, if (title.isNotEmpty()) title else "Share")
            if (context !is Activity) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooser)

            // The system share sheet is always what is shown, so platformUsed is always "panel".
            // degraded is true whenever the caller asked for any other platform.
            val resultData = JSONObject().apply {
                put("platformUsed", "panel")
                put("degraded", platform != "panel")
            }
            sendSuccessResult(callbackId, resultData)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error handling openShare", e)
            sendErrorResult(callbackId, -10, "Failed to open share: ${e.message}")
        }
    }

    /**
     * JSB Method: request
     * Make a network request
     */
    private fun handleRequest(params: JSONObject, callbackId: String) {
        // Returns at once; all validation, I/O and the reply happen on a new thread. Errors
        // therefore arrive through the callback, not through asyncCall's catch.
        Log.i(LOG_TAG, "handleRequest: callbackId=$callbackId, params=$params")
        
        // Execute network request in background thread
        Thread {
            // Declared outside the try so the finally block can disconnect even when a later step
            // throws.
            var openedConnection: HttpURLConnection? = null
            try {
                val url = params.optString("url", "")
                // Defaults to GET. The method is upper-cased, so "post" is sent as POST and takes
                // the body-writing branch.
                val method = params.optString("method", "GET").uppercase()
                // Common parameters are appended unless the caller sets addCommonParams to false
                // explicitly.
                val addCommonParams = params.optBoolean("addCommonParams", true)
                
                // Only absolute http and https URLs are accepted; other schemes and relative paths
                // get -3.
                if (url.isEmpty() || !isValidUrl(url)) {
                    sendErrorResult(callbackId, -3, "Invalid URL")
                    return@Thread
                }

                // Build headers map (values read as String)
                val headerRequestProperties = mutableMapOf<String, String>()
                val headerObj = params.optJSONObject("header")
                if (headerObj != null) {
                    val keys = headerObj.keys()
                    if (keys != null) {
                        while (keys.hasNext()) {
                            val k = keys.next()
                            // optString ensures String type; prevents casting Number/Boolean to String
                            val v = headerObj.optString(k, "")
                            headerRequestProperties[k] = v
                        }
                    }
                }

                // Build params object (any value type allowed)
                val paramsObj = params.optJSONObject("params")

                // Query params are merged before the token decision, so shouldInjectXttToken sees
                // the exact URL that will be requested, common parameters included.
                val targetUrl = buildRequestUrl(
                    originalUrl = url,
                    paramsObj = paramsObj,
                    addCommonParams = addCommonParams
                )

                // Drop any caller-provided token; the token is injected only where allowed
                headerRequestProperties.keys.removeAll { it.equals("x-tt-token", ignoreCase = true) }
                // The token is read only when the predicate approves the URL. "sdk-version: 2" is
                // sent only together with a non-empty token, and a null or empty token leaves both
                // headers out.
                val token = if (shouldInjectXttToken(targetUrl)) {
                    getToken()
                } else {
                    null
                }
                if (!token.isNullOrEmpty()) {
                    headerRequestProperties["x-tt-token"] = token
                    headerRequestProperties["sdk-version"] = "2"
                }

                // Ensure Content-Type header exists (default to application/json)
                if (headerRequestProperties.keys.none { it.equals("Content-Type", ignoreCase = true) }) {
                    // Both defaults apply to every method, GET included. The case-insensitive
                    // checks keep a caller's "content-type" or "accept" from being added a second
                    // time under different casing.
                    headerRequestProperties["Content-Type"] = "application/json"
                }

                // Accept default if not provided
                if (headerRequestProperties.keys.none { it.equals("Accept", ignoreCase = true) }) {
                    headerRequestProperties["Accept"] = "application/json"
                }

                // Build request
                val targetUrlStr = targetUrl
                val urlObj = URL(targetUrlStr)
                // The connection is stored in openedConnection as soon as it exists, so the
                // finally block can release it. Connect and read timeouts are 15 seconds each; a
                // timeout raises SocketTimeoutException and becomes error -8.
                val connection = (urlObj.openConnection() as HttpURLConnection).also { openedConnection = it }.apply {
                    requestMethod = method
                    connectTimeout = 15000
                    readTimeout = 15000
                    useCaches = false
                    doInput = true
                }

                // Only PUT, POST and PATCH send a body; for other methods a body param is ignored.
                // doOutput must be set before the output stream is opened.
                val shouldWriteBody = method == "PUT" || method == "POST" || method == "PATCH"
                if (shouldWriteBody) {
                    connection.doOutput = true
                }

                // Apply headers
                for ((k, v) in headerRequestProperties) {
                    connection.setRequestProperty(k, v)
                }

                // Write body for POST/PUT/PATCH using body format determined by Content-Type
                if (shouldWriteBody) {
                    // A missing body key sends no body. The Content-Type chosen above decides the
                    // encoding: form-encoded types turn a JSON object into key=value pairs, and
                    // every other type sends the text form of the value.
                    val bodyAny = params.opt("body")
                    if (bodyAny != null) {
                        val contentTypeValue = headerRequestProperties.entries
                            .firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }
                            ?.value
                            ?: "application/json"

                        val bodyBytes: ByteArray = when {
                            // x-www-form-urlencoded
                            contentTypeValue.contains("application/x-www-form-urlencoded", ignoreCase = true) -> {
                                when (bodyAny) {
                                    is JSONObject -> {
                                        // Example: {"a":1,"b":"x y"} becomes "a=1&b=x+y". Each
                                        // value is read with optString, so a nested object is
                                        // written as its JSON text before being encoded.
                                        val sb = StringBuilder()
                                        val keys = bodyAny.keys()
                                        var first = true
                                        while (keys.hasNext()) {
                                            val k = keys.next()
                                            val v = bodyAny.optString(k, "")
                                            if (!first) sb.append('&') else first = false
                                            sb.append(URLEncoder.encode(k, "UTF-8"))
                                                .append('=')
                                                .append(URLEncoder.encode(v, "UTF-8"))
                                        }
                                        sb.toString().toByteArray(Charsets.UTF_8)
                                    }
                                    is String -> bodyAny.toByteArray(Charsets.UTF_8)
                                    else -> bodyAny.toString().toByteArray(Charsets.UTF_8)
                                }
                            }
                            else -> {
                                // For JSON or any other content type, serialize body to string
                                val bodyStr = when (bodyAny) {
                                    is JSONObject -> bodyAny.toString()
                                    is String -> bodyAny
                                    else -> bodyAny.toString()
                                }
                                bodyStr.toByteArray(Charsets.UTF_8)
                            }
                        }
                        // An empty body, such as an empty string, writes nothing, so the request
                        // goes out without a body even though doOutput is set.
                        if (bodyBytes.isNotEmpty()) {
                            connection.outputStream.use { os ->
                                os.write(bodyBytes)
                                os.flush()
                            }
                        }
                    }
                }

                // Reading responseCode sends the request and waits for the status line, so this is
                // where connection errors first surface.
                val statusCode = connection.responseCode
                val responseHeaders = mutableMapOf<String, String>()
                val headerFields = connection.headerFields
                if (headerFields != null) {
                    // The header map holds an entry with a null key for the status line, which is
                    // skipped. Repeated headers are joined with "; ", so two Set-Cookie values
                    // become one string.
                    for ((origKey, vals) in headerFields) {
                        if (origKey != null && vals != null && vals.isNotEmpty()) {
                            responseHeaders[origKey] = vals.joinToString("; ")
                        }
                    }
                }

                val isSuccess = statusCode in 200..299
                // For a non-2xx status the error stream is read. If it is null, inputStream is
                // tried, and if that throws, the body becomes an empty string.
                val inputStream = try {
                    if (isSuccess) connection.inputStream else (connection.errorStream ?: connection.inputStream)
                } catch (e: Exception) {
                    null
                }
                val responseBody = inputStream?.let { stream ->
                    BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                        reader.readText()
                    }
                } ?: ""

                val headerJson = JSONObject().apply {
                    for ((k, v) in responseHeaders) put(k, v)
                }

                // Any HTTP status counts as a completed call, so the envelope is a success with
                // code 1. httpCode and clientCode (1 for 2xx, -10 otherwise) tell the page whether
                // the server accepted the request. The body is always returned as text.
                val resultData = JSONObject().apply {
                    put("httpCode", statusCode)
                    put("clientCode", if (isSuccess) 1 else -10)
                    put("header", headerJson)
                    put("response", responseBody)
                }

                sendSuccessResult(callbackId, resultData)

                connection.disconnect()
            } catch (e: SocketTimeoutException) {
                // Timeouts map to -8. DNS failures map to -10 with the exception message, and so
                // does every other failure, such as a malformed URL or a refused connection.
                Log.e(LOG_TAG, "Request timeout", e)
                sendErrorResult(callbackId, -8, "Request timeout")
            } catch (e: UnknownHostException) {
                Log.e(LOG_TAG, "Network error", e)
                sendErrorResult(callbackId, -10, "Network error: ${e.message}")
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Error making request", e)
                sendErrorResult(callbackId, -10, "Failed to make request: ${e.message}")
            } finally {
                openedConnection?.disconnect()
            }
        }.start()
    }

    /**
     * 如果 addCommonParams 为 true，则尝试注入 AppLog 公共参数。
     * 使用反射调用 com.elroren.applog.AppLogHelper。
     * 如反射失败，返回原始 URL（安全降级）。
     */
    private fun addNetCommonParamsIfNeeded(url: String, addCommonParams: Boolean): String {
        // Falls back to the input URL when reflection fails or when the call returns null, an
        // empty string or a non-String value. The flag passed on is always true, and the level is
        // always L1.
        if (!addCommonParams) return url
        return try {
            // Reflective call to addNetCommonParams(String, boolean, Level)
            val levelL1 = Level.L1
            // javaPrimitiveType selects the primitive boolean parameter; the boxed Boolean class
            // would not match the method signature.
            val method = AppLogHelper::class.java.getMethod("addNetCommonParams", String::class.java, Boolean::class.javaPrimitiveType, Level::class.java)
            val res = method.invoke(null, url, true, levelL1) as? String
            if (!res.isNullOrEmpty()) res else url
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error calling AppLogHelper.addNetCommonParams via reflection", e)
            url
        }
    }

    private fun getToken():String? {
        try {
            // Reflection and invocation errors are swallowed. Like an empty result, they yield
            // null, so handleRequest sends no token header.
            val method = TTTokenManager::class.java.getMethod("getXTTToken")
            val res = method.invoke(null) as? String
            return if (!res.isNullOrEmpty()) res else null
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * JSB Method: chooseMedia
     * Open image picker to select media
     */
    private fun handleChooseMedia(params: JSONObject, callbackId: String) {
        Log.i(LOG_TAG, "handleChooseMedia: callbackId=$callbackId, params=$params")
        
        try {
            // The picker needs an Activity, so any other context fails at once with -10 and no id
            // is stored.
            val context = webView.context
            if (context !is Activity) {
                sendErrorResult(callbackId, -10, "Context is not an Activity")
                return
            }
            
            // Store callback ID for later use
            pendingChooseMediaCallbackId = callbackId
            
            // Launch image picker via callback if available
            if (launchImagePickerCallback != null) {
                // With a host callback the reply is deferred. The host is expected to call
                // launchImagePicker with its registered launcher, and the picked result comes back
                // through handleImagePickerResult. Nothing is sent to the page here in that case.
                launchImagePickerCallback.invoke()
            } else {
                // Fallback: launch the picker directly; its result cannot be delivered back
                val intent = Intent(Intent.ACTION_PICK).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                }
                
                try {
                    // The caller should provide a callback via launchImagePickerCallback to receive results
                    context.startActivity(Intent.createChooser(intent, "Select Image"))
                    pendingChooseMediaCallbackId = null
                    sendErrorResult(callbackId, -10, "Image picker launched but result handling not available")
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Error launching image picker", e)
                    pendingChooseMediaCallbackId = null
                    sendErrorResult(callbackId, -10, "Failed to launch image picker: ${e.message}")
                }
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error choosing media", e)
            pendingChooseMediaCallbackId = null
            sendErrorResult(callbackId, -10, "Failed to choose media: ${e.message}")
        }
    }
    
    /**
     * Launch image picker (should be called from Activity with registered launcher)
     */
    fun launchImagePicker(imagePickerLauncher: ActivityResultLauncher<Intent>) {
        // Does nothing unless a chooseMedia call has stored an id. A launch failure clears the id
        // and answers that callback with -10. Only a single image is requested.
        val callbackId = pendingChooseMediaCallbackId
        if (callbackId == null) {
            Log.w(LOG_TAG, "No pending callback ID for image picker")
            return
        }
        
        try {
            val intent = Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            }
            imagePickerLauncher.launch(intent)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error launching image picker", e)
            pendingChooseMediaCallbackId = null
            sendErrorResult(callbackId, -10, "Failed to launch image picker: ${e.message}")
        }
    }

    /**
     * Validate URL
     */
    private fun isValidUrl(url: String): Boolean {
        return try {
            val urlObj = URL(url)
            urlObj.protocol == "http" || urlObj.protocol == "https"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * JSB Event Listener Methods
     * Called from JS to register or unregister event listeners; the calls are only logged
     */
    @JavascriptInterface
    fun on(name: String, callback: String) {
        // Registrations are only logged; no events are ever delivered through these callbacks.
        Log.i(LOG_TAG, "on: name=$name, callback=$callback")
    }

    /**
     * Like on, the unregistration is only logged.
     */
    @JavascriptInterface
    fun off(name: String, callback: String) {
        Log.i(LOG_TAG, "off: name=$name, callback=$callback")
    }

    /**
     * Handle image picker result
     */
    fun handleImagePickerResult(resultCode: Int, data: Intent?) {
        // The id is cleared before any check, so each result is consumed once. A second result, or
        // one nobody asked for, is only logged.
        val callbackId = pendingChooseMediaCallbackId
        pendingChooseMediaCallbackId = null
        
        if (callbackId == null) {
            Log.w(LOG_TAG, "No pending callback ID for image picker result")
            return
        }
        
        Log.i(LOG_TAG, "handleImagePickerResult: resultCode=$resultCode, callbackId=$callbackId")
        
        // Any outcome other than RESULT_OK with an Intent, such as a back press, is reported as
        // cancelled with -1. A result with no data URI gives -10.
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            try {
                val imageUri = data.data
                if (imageUri == null) {
                    sendErrorResult(callbackId, -10, "No image selected")
                    return
                }
                
                // Get image information
                val imageInfo = getImageInfo(imageUri)
                if (imageInfo == null) {
                    sendErrorResult(callbackId, -10, "Failed to get image information")
                    return
                }
                
                // path is the content URI string, not a file system path. size is in bytes as the
                // provider reports it.
                val resultData = JSONObject().apply {
                    put("path", imageInfo.path)
                    put("name", imageInfo.name)
                    put("mimeType", imageInfo.mimeType)
                    put("size", imageInfo.size)
                }
                
                sendSuccessResult(callbackId, resultData)
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Error handling image picker result", e)
                sendErrorResult(callbackId, -10, "Failed to process selected image: ${e.message}")
            }
        } else {
            // User cancelled or error
            sendErrorResult(callbackId, -1, "Image selection cancelled")
        }
    }
    
    /**
     * Get image information from URI
     */
    private fun getImageInfo(uri: Uri): ImageInfo? {
        // Queries the provider for the display name, size and MIME type; a null MIME type becomes
        // image/jpeg.
        return try {
            val context = webView.context
            val contentResolver = context.contentResolver
            
            var cursor = contentResolver.query(
                uri,
                arrayOf(
                    android.provider.MediaStore.Images.Media.DISPLAY_NAME,
                    android.provider.MediaStore.Images.Media.SIZE,
                    android.provider.MediaStore.Images.Media.MIME_TYPE
                ),
                null,
                null,
                null
            )
            
            // use closes the cursor on every path, including the return from inside the lambda,
            // which exits getImageInfo directly. If the cursor is null or empty, the fallback
            // below applies: the name is the text after the last slash of the URI and the size is
            // 0.
            cursor?.use {
                if (it.moveToFirst()) {
                    val nameIndex = it.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DISPLAY_NAME)
                    val sizeIndex = it.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.SIZE)
                    val mimeTypeIndex = it.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.MIME_TYPE)
                    
                    val name = it.getString(nameIndex)
                    val size = it.getLong(sizeIndex)
                    val mimeType = it.getString(mimeTypeIndex) ?: "image/jpeg"
                    
                    // Get file path
                    val path = getImagePath(uri, contentResolver)
                    
                    return ImageInfo(path, name, mimeType, size)
                }
            }
            
            // Fallback: try to get basic info from URI
            val path = uri.toString()
            val fileName = path.substringAfterLast('/')
            ImageInfo(path, fileName, "image/jpeg", 0L)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error getting image info", e)
            null
        }
    }
    
    /**
     * Path reported for the selected image (the URI string)
     */
    private fun getImagePath(uri: Uri, contentResolver: ContentResolver): String {
        // Returns the URI's string form; the content resolver is not consulted.
        return try {
            uri.toString()
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error getting image path", e)
            uri.toString()
        }
    }
    
    /**
     * Image information data class
     */
    data class ImageInfo(
        val path: String,
        val name: String,
        val mimeType: String,
        val size: Long
    )

    /**
     * JSB Method: setStorageItem
     * Store data by key
     */
    private fun handleSetStorageItem(params: JSONObject, callbackId: String) {
        /**
         * Values live in the private SharedPreferences file "WebViewContainerStorage", shared by
         * everything in the app that opens that name. A missing data key stores an empty string,
         * and a non-string value is stored as its text form.
         */
        Log.i(LOG_TAG, "handleSetStorageItem: callbackId=$callbackId")
        
        try {
            val key = params.optString("key", "")
            if (key.isEmpty()) {
                sendErrorResult(callbackId, -3, "Invalid params: key is required")
                return
            }
            
            val data = params.optString("data", "")
            
            // Get SharedPreferences
            val context = webView.context
            val prefs = context.getSharedPreferences("WebViewContainerStorage", Context.MODE_PRIVATE)
            
            // Store data
            prefs.edit().putString(key, data).apply()
            
            // apply writes to disk asynchronously, so success is reported before the value is
            // persisted. A following getStorageItem in the same process already sees the new
            // value.
            sendSuccessResult(callbackId, JSONObject())
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error handling setStorageItem", e)
            sendErrorResult(callbackId, -10, "Failed to set storage item: ${e.message}")
        }
    }

    /**
     * JSB Method: getStorageItem
     * Retrieve data by key
     */
    private fun handleGetStorageItem(params: JSONObject, callbackId: String) {
        Log.i(LOG_TAG, "handleGetStorageItem: callbackId=$callbackId")
        
        try {
            val key = params.optString("key", "")
            if (key.isEmpty()) {
                sendErrorResult(callbackId, -3, "Invalid params: key is required")
                return
            }
            
            // Get SharedPreferences
            val context = webView.context
            val prefs = context.getSharedPreferences("WebViewContainerStorage", Context.MODE_PRIVATE)
            
            // Retrieve data
            val data = prefs.getString(key, null)
            
            // A key that was never set returns JSON null under "data". This differs from the empty
            // string stored by a setStorageItem call without data.
            val resultData = JSONObject().apply {
                if (data != null) {
                    put("data", data)
                } else {
                    put("data", JSONObject.NULL)
                }
            }
            
            sendSuccessResult(callbackId, resultData)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error handling getStorageItem", e)
            sendErrorResult(callbackId, -10, "Failed to get storage item: ${e.message}")
        }
    }

    /**
     * JSB Method: reportAppLog
     * 埋点事件上报
     */
    private fun handleReportAppLog(params: JSONObject, callbackId: String) {
        Log.i(LOG_TAG, "handleReportAppLog: callbackId=$callbackId")
        
        try {
            // Event params default to an empty object when they are absent or not an object.
            // reportEvent is looked up by name and invoked statically, and any failure, including
            // a missing method, is answered with -10.
            val eventName = params.optString("eventName", "")
            if (eventName.isEmpty()) {
                sendErrorResult(callbackId, -3, "Invalid params: eventName is required")
                return
            }
            
            val eventParams = params.optJSONObject("params") ?: JSONObject()
            
            // 通过反射调用 AppLogHelper.reportEvent
            val method = AppLogHelper::class.java.getMethod(
                "reportEvent",
                String::class.java,
                JSONObject::class.java
            )
            method.invoke(null, eventName, eventParams)
            Log.d(LOG_TAG, "reportAppLog success: event=$eventName")
            
            sendSuccessResult(callbackId, JSONObject())
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error handling reportAppLog", e)
            sendErrorResult(callbackId, -10, "Failed to report app log: ${e.message}")
        }
    }

    /**
     * JSB Method: logout
     * 调起APP退出登录流程（scene）
     */
    private fun handleLogout(params: JSONObject, callbackId: String) {
        Log.i(LOG_TAG, "handleLogout: callbackId=$callbackId")
        
        try {
            // scene defaults to "user_logout". logout is invoked statically with a null callback,
            // so success means only that the call returned, not that logout has finished.
            val scene = params.optString("scene", "user_logout")
            
            // 通过反射调用 TTTokenManager.logout
            val method = TTTokenManager::class.java.getMethod(
                "logout",
                String::class.java,
                ITokenService.Callback::class.java
            )
            method.invoke(null, scene, null)
            Log.d(LOG_TAG, "TTTokenManager.logout() called with scene=$scene")
            
            sendSuccessResult(callbackId, JSONObject())
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error handling logout", e)
            sendErrorResult(callbackId, -10, "Failed to logout: ${e.message}")
        }
    }
}

/*
 * Hosts a full-screen WebView page whose address comes from an intent extra, then from a JSON
 * settings blob in shared preferences, then from a built-in default. onCreate runs setup in a
 * fixed order: it resolves the URL, headers and token URL policy, builds the WebView, attaches
 * swipe-back and inset handling, configures the WebView client and JS bridge, registers the close
 * receiver, and only then loads the page. Outgoing requests get a token and optional custom
 * headers from two places, the native WebView client and an injected fetch/XMLHttpRequest wrapper,
 * both gated by the same policy object. Page timing, load errors and closing are reported to
 * WebViewContainerPlugin.
 */
package com.elroren.inappwebview.views

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.animation.PathInterpolatorCompat
import com.elroren.inappwebview.R
import com.elroren.inappwebview.WebViewContainerJSBridge
import com.elroren.inappwebview.WebViewContainerJSExport
import com.elroren.inappwebview.WebViewContainerPlugin
import com.elroren.inappwebview.utils.ActivityTracker
import com.elroren.inappwebview.utils.StatusBarHelper
import com.elroren.inappwebview.utils.XttTokenUrlPolicy
import java.net.URL
import org.json.JSONObject

/**
 * Activity that owns one WebView for its whole lifetime; webView and swipeBackLayout are lateinit
 * and assigned in onCreate, so every method below that touches them assumes onCreate has already
 * run.
 */
class WebViewContainerActivity : AppCompatActivity() {

  companion object {
    /**
     * Intent extra holding the page address; when present it wins over the stored settings, even
     * if it is empty, because onCreate then falls straight to the default.
     */
    const val URL_EXTRA = "web_view_container_url"
    const val LOG_TAG = "WebViewContainer"
    /**
     * Intent extra expected to hold a JSON object string of header name to header value, e.g.
     * {"X-A":"1"}.
     */
    const val HEADERS_EXTRA = "web_view_container_headers"
    /**
     * Broadcast action that closes any live instance through closeReceiver; on API 33+ the
     * receiver is registered as not exported, so there only this app can deliver it.
     */
    const val CLOSE_ACTION = "com.elroren.inappwebview.WEB_VIEW_CONTAINER_CLOSE_ACTION"
    private const val CAPACITOR_STORAGE_NAME = "CapacitorStorage"
    private const val APP_SETTINGS_KEY = "app-settings"
    private const val NATIVE_SETTINGS_KEY = "native_settings_json"
    private const val DEFAULT_WEB_VIEW_CONTAINER_URL =
      "https://helpcenter.example/index.html"
    /**
     * Settings keys tried in this order; the first one with a non-empty value supplies the URL.
     */
    private val WEB_VIEW_CONTAINER_URL_FIELDS = listOf("help_center_url", "help_center_h5_url")
  }

  /**
   * Finishes the activity on any intent it receives; the action filter in registerCloseReceiver
   * decides which broadcasts reach it.
   */
  private val closeReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      finish()
    }
  }

  private lateinit var webView: WebView
  private lateinit var swipeBackLayout: SwipeBackLayout
  private var containerUrl: String? = null
  private var customHeaders: Map<String, String>? = null
  /**
   * Starts at the default policy and is replaced in onCreate before setupWebView reads it, so the
   * client, the bridge and the injected script all see the loaded policy.
   */
  private var xttTokenUrlPolicy: XttTokenUrlPolicy = XttTokenUrlPolicy.default()
  /**
   * Registered as a property initializer because activity result launchers must be registered
   * before the activity is started; results are forwarded to the bridge, which may still be null
   * if registration failed.
   */
  private val imagePickerLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result ->
    jsBridge?.handleImagePickerResult(result.resultCode, result.data)
  }
  /**
   * Hands the chosen URIs to the pending WebView callback only on RESULT_OK and null otherwise, so
   * a cancelled picker still answers the page.
   */
  private val fileChooserLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result ->
    filePathCallback?.onReceiveValue(
      if (result.resultCode == RESULT_OK) WebChromeClient.FileChooserParams.parseResult(
        result.resultCode,
        result.data
      ) else null
    )
    // Cleared after answering so each file-chooser request from the page is answered exactly once.
    filePathCallback = null
  }
  /**
   * Pending callback from onShowFileChooser; it is set before the picker launches and consumed by
   * fileChooserLauncher.
   */
  private var filePathCallback: ValueCallback<Array<Uri>>? = null
  private var jsBridge: WebViewContainerJSBridge? = null
  /**
   * Set by setExpectReturnFromChild and consumed by onResume to decide whether to send
   * viewAppeared to the page.
   */
  private var expectReturnFromChild = false
  /**
   * Lets onResume skip the first resume that follows onCreate, so only later returns count.
   */
  private var hasResumedOnce = false
  /**
   * Zero until the first onPageStarted; the finished callback reports a duration of 0 when it is
   * still zero.
   */
  private var pageLoadStartMs: Long = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    // Edge-to-edge is enabled before super.onCreate so the window is configured before any content
    // is attached.
    enableEdgeToEdge()
    super.onCreate(savedInstanceState)

    overridePendingTransition(R.anim.slide_in_right, R.anim.stay_still)

    // An empty extra is non-null, so the elvis operator does not fall back to app settings; the
    // empty check below then substitutes the default.
    containerUrl = intent.getStringExtra(URL_EXTRA) ?: getWebViewContainerUrlFromAppSettings()
    // Also catches a stored URL made only of whitespace: getWebViewContainerUrlFromAppSettings
    // trims "  " to "", which lands here and becomes the default.
    if (containerUrl.isNullOrEmpty()) {
      Log.e(LOG_TAG, "WebView container URL is empty, using default")
      containerUrl = DEFAULT_WEB_VIEW_CONTAINER_URL
    }

    val headersJson = intent.getStringExtra(HEADERS_EXTRA)
    if (!headersJson.isNullOrEmpty()) {
      try {
        val jsonObject = JSONObject(headersJson)
        // Builds a map from every key to its string value and drops entries whose lookup gave
        // null, so the map holds only non-null values.
        customHeaders = jsonObject.keys().asSequence().associateWith { key ->
          jsonObject.optString(key, null)
        }.filterValues { value -> value != null } as Map<String, String>?
        Log.d(LOG_TAG, "Loaded ${customHeaders?.size ?: 0} custom headers from intent")
      } catch (e: Exception) {
        Log.e(LOG_TAG, "Failed to parse custom headers JSON", e)
        // Any parse failure discards all headers rather than keeping a partial map.
        customHeaders = null
      }
    }
    // Loaded before setupWebView because the client, the bridge and the injected interceptor all
    // capture this policy.
    xttTokenUrlPolicy = getXttTokenUrlPolicyFromAppSettings()

    webView = WebView(this)
    // The WebView is the whole content view; SwipeBackLayout is attached afterwards and wraps the
    // existing content.
    setContentView(webView)

    swipeBackLayout = SwipeBackLayout(this)
    swipeBackLayout.attachToActivity(this)

    StatusBarHelper.setLightStatusBar(this)

    setupSafeAreaInsets()
    setupWebView()
    registerCloseReceiver()

    // The non-null assertion holds because the empty check above always leaves a non-empty value.
    loadUrl(containerUrl!!)
  }

  @SuppressLint("UnspecifiedRegisterReceiverFlag")
  private fun registerCloseReceiver() {
    // Only CLOSE_ACTION broadcasts reach closeReceiver.
    val filter = IntentFilter(CLOSE_ACTION)
    // Android 13 and later require an explicit export flag when registering a runtime receiver;
    // older versions use the two-argument overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      registerReceiver(closeReceiver, filter)
    }
  }

  /**
   * Reads a stored JSON shaped like {"settings":{"help_center_url":"..."}} and returns the first
   * non-empty listed field, trimmed; a missing blob, a missing settings object, no usable field or
   * any parse error each yield the default URL.
   */
  private fun getWebViewContainerUrlFromAppSettings(): String {
    return try {
      val sharedPref = getSharedPreferences(CAPACITOR_STORAGE_NAME, MODE_PRIVATE)
      val appSettingsJson = sharedPref.getString(APP_SETTINGS_KEY, null)

      if (appSettingsJson.isNullOrEmpty()) {
        DEFAULT_WEB_VIEW_CONTAINER_URL
      } else {
        val appSettings = JSONObject(appSettingsJson)
        val settings = appSettings.optJSONObject("settings")

        if (settings == null) {
          Log.w(LOG_TAG, "settings object not found in app-settings, using default URL")
          DEFAULT_WEB_VIEW_CONTAINER_URL
        } else {
          var foundUrl: String? = null
          for (field in WEB_VIEW_CONTAINER_URL_FIELDS) {
            // Returns null when the field is absent, so the loop moves on to the next field name.
            foundUrl = settings.optString(field, null)
            if (!foundUrl.isNullOrEmpty()) {
              Log.d(LOG_TAG, "Found container URL from field: $field")
              break
            }
          }

          if (!foundUrl.isNullOrEmpty()) {
            // Trimming happens after the emptiness test, so a whitespace-only value returns "" and
            // onCreate replaces it with the default.
            foundUrl.trim()
          } else {
            Log.w(LOG_TAG, "Container URL not found in app-settings, using default URL")
            DEFAULT_WEB_VIEW_CONTAINER_URL
          }
        }
      }
    } catch (e: Exception) {
      Log.e(LOG_TAG, "Failed to read container URL from app-settings, using default URL", e)
      DEFAULT_WEB_VIEW_CONTAINER_URL
    }
  }

  /**
   * Falls back to the default policy when the stored native settings are missing or
   * fromNativeSettingsJson returns null.
   */
  private fun getXttTokenUrlPolicyFromAppSettings(): XttTokenUrlPolicy {
    val sharedPref = getSharedPreferences(CAPACITOR_STORAGE_NAME, MODE_PRIVATE)
    return XttTokenUrlPolicy.fromNativeSettingsJson(sharedPref.getString(NATIVE_SETTINGS_KEY, null))
      ?: XttTokenUrlPolicy.default()
  }

  /**
   * Looks up a token class by reflection and calls its static getter with a null receiver; a
   * missing class or method, a non-string result, an empty string or any other failure all return
   * null. Nothing is cached, so each call reads the current token.
   */
  private fun getToken(): String? {
    return try {
      val tokenManagerClass = Class.forName("com.ss.android.token.TTTokenManager")
      val getXTTTokenMethod = tokenManagerClass.getMethod("getXTTToken")
      val token = getXTTTokenMethod.invoke(null) as? String
      if (token.isNullOrEmpty()) null else token
    } catch (e: ClassNotFoundException) {
      Log.e(LOG_TAG, "TTTokenManager class not found", e)
      null
    } catch (e: NoSuchMethodException) {
      Log.e(LOG_TAG, "getXTTToken method not found", e)
      null
    } catch (e: Exception) {
      Log.e(LOG_TAG, "Error getting token", e)
      null
    }
  }

  /**
   * Makes both system bars draw over the content: the translucent flags are cleared, the status
   * bar is transparent, the navigation bar white, and both get dark icons through the API
   * available on the running version.
   */
  private fun setupEdgeToEdgeWindow() {
    val decorView = window.decorView

    window.clearFlags(
      WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
    )
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = android.graphics.Color.TRANSPARENT
    window.navigationBarColor = android.graphics.Color.WHITE

    // API 30+ sets the light-bar appearance through WindowInsetsController; older versions OR the
    // equivalent flags into systemUiVisibility so existing flags are kept.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val windowInsetsController = decorView.windowInsetsController
      windowInsetsController?.setSystemBarsAppearance(
        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
          or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
          or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
      )
    } else {
      decorView.systemUiVisibility = (
        decorView.systemUiVisibility or
          View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
          View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        )
    }
  }

  /**
   * Pushes the WebView up from the bottom by whichever is taller, the system bars or the keyboard;
   * e.g. a bottom bar of 48px with a 900px keyboard open gives a 900px bottom margin, and 48px
   * once it closes.
   */
  private fun setupSafeAreaInsets() {
    ViewCompat.setOnApplyWindowInsetsListener(webView) { v, insets ->
      val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

      val layoutParams = v.layoutParams as? ViewGroup.MarginLayoutParams
      // The margin is applied only when the view's layout params support margins; the other sides
      // are only logged.
      if (layoutParams != null) {
        layoutParams.bottomMargin = maxOf(systemBarsInsets.bottom, imeInsets.bottom)
        v.layoutParams = layoutParams
      }

      val topInset = systemBarsInsets.top
      val bottomInset = systemBarsInsets.bottom
      val leftInset = systemBarsInsets.left
      val rightInset = systemBarsInsets.right

      Log.d(
        LOG_TAG,
        "Applied safe area insets: top=$topInset, bottom=$bottomInset, left=$leftInset, right=$rightInset"
      )

      // Consuming the insets stops them from being dispatched further down the view tree.
      WindowInsetsCompat.CONSUMED
    }
  }

  private fun setupWebView() {
    val settings = webView.settings
    // JavaScript must be on for the bridge, the interceptor script and the page's own code.
    settings.javaScriptEnabled = true
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.databaseEnabled = true
    settings.domStorageEnabled = true
    settings.loadWithOverviewMode = true
    settings.useWideViewPort = true
    settings.userAgentString = "${settings.userAgentString} Coze/1.8.0"
    // An https page may not load http subresources.
    settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    settings.cacheMode = WebSettings.LOAD_DEFAULT
    settings.offscreenPreRaster = true

    val cookieManager = android.webkit.CookieManager.getInstance()
    // Third-party cookies are allowed per WebView, so this must be set on this instance.
    cookieManager.setAcceptThirdPartyCookies(webView, true)

    val bridgeJS = WebViewContainerJSExport.getJSBridgeWrapperJS()

    // The native client receives the token getter and the policy check as function references, so
    // each is evaluated when the client calls it rather than once here.
    webView.webViewClient = WebViewContainerWebViewClient(
      getToken = ::getToken,
      shouldInjectXttToken = xttTokenUrlPolicy::shouldInject,
      customHeaders = customHeaders,
      jsBridgeWrapperJS = bridgeJS,
      onPageStartedCallback = { url ->
        Log.d(LOG_TAG, "Page started: $url")
        pageLoadStartMs = System.currentTimeMillis()
      },
      onPageFinishedCallback = { url ->
        Log.d(LOG_TAG, "Page finished: $url")
        val durationMs = if (pageLoadStartMs > 0) System.currentTimeMillis() - pageLoadStartMs else 0L
        WebViewContainerPlugin.onPageLoaded(durationMs)
      },
      onReceivedErrorCallback = { request, error ->
        val message = error?.description?.toString() ?: "Unknown error"
        Log.e(LOG_TAG, "Page error: ${request?.url}, $message")
        WebViewContainerPlugin.onPageLoadError(message)
      }
    )

    // The interceptor is evaluated and the bridge added before loadUrl in onCreate, and the chrome
    // client is set last.
    injectRequestInterceptor()
    registerJSBridge()

    webView.webChromeClient = WebViewContainerWebChromeClient()
  }

  /**
   * Exposes the bridge object to page JavaScript as window.WebViewContainerJSBridge; a failure is
   * only logged, leaving jsBridge null so the image picker result is then dropped.
   */
  private fun registerJSBridge() {
    try {
      // The image picker lambda reads jsBridge when it is called, which is after this assignment
      // has completed.
      jsBridge = WebViewContainerJSBridge(
        webView = webView,
        shouldInjectXttToken = xttTokenUrlPolicy::shouldInject,
        launchImagePickerCallback = {
          jsBridge?.launchImagePicker(imagePickerLauncher)
        }
      )

      webView.addJavascriptInterface(jsBridge!!, "WebViewContainerJSBridge")

      // evaluateJavascript returns its result JSON-encoded, so a missing interface comes back as
      // the quoted string "undefined", which is why the comparison includes the quotes.
      webView.post {
        webView.evaluateJavascript("typeof window.WebViewContainerJSBridge") { result ->
          Log.d(LOG_TAG, "JSB interface check result: $result")
          if (result == "\"undefined\"") {
            Log.e(LOG_TAG, "WARNING: JSB interface not accessible from JavaScript!")
          }
        }
      }
    } catch (e: Exception) {
      Log.e(LOG_TAG, "Error registering JSB interface", e)
    }
  }

  /**
   * Runs the bridge wrapper script in the page that is currently loaded.
   */
  private fun injectJSBridgeWrapper() {
    val bridgeJS = WebViewContainerJSExport.getJSBridgeWrapperJS()
    webView.evaluateJavascript(bridgeJS) { result ->
      Log.d(LOG_TAG, "JSB wrapper code injection completed, result: $result")
    }
  }

  /**
   * Waits 500ms, then runs a script that reports which bridge objects, asyncCall functions and
   * callback hooks exist on window, and logs an error for each one missing.
   */
  private fun verifyJSBAvailability() {
    webView.postDelayed({
      val verificationScript = """
                (function() {
                    let status = {};
                    status.WebViewContainerJSBridge = typeof window.WebViewContainerJSBridge !== 'undefined';
                    status.WebViewContainerJSBridge_asyncCall = status.WebViewContainerJSBridge && typeof window.WebViewContainerJSBridge.asyncCall === 'function';
                    status.x = typeof window.x !== 'undefined';
                    status.x_asyncCall = status.x && typeof window.x.asyncCall === 'function';
                    status.AnnieXJSBridge = typeof window.AnnieXJSBridge !== 'undefined';
                    status.AnnieXJSBridge_asyncCall = status.AnnieXJSBridge && typeof window.AnnieXJSBridge.asyncCall === 'function';
                    status.JSBridge = typeof window.JSBridge !== 'undefined';
                    status.JSBridge_asyncCall = status.JSBridge && typeof window.JSBridge.asyncCall === 'function';
                    status._jsb_callbacks = typeof window._jsb_callbacks !== 'undefined';
                    status._jsb_callback_ = typeof window._jsb_callback_ === 'function';
                    return JSON.stringify(status);
                })();
            """

      webView.evaluateJavascript(verificationScript) { result ->
        Log.d(LOG_TAG, "JSB verification result: $result")
        try {
          // The callback result is a JSON string literal, and JSONObject is given it as it
          // arrives; any parse failure is logged by the catch below.
          val json = JSONObject(result)
          if (!json.optBoolean("WebViewContainerJSBridge_asyncCall")) {
            Log.e(LOG_TAG, "ERROR: Native bridge (WebViewContainerJSBridge.asyncCall) is not accessible from JS!")
          }
          if (!json.optBoolean("x_asyncCall")) {
            Log.e(LOG_TAG, "ERROR: JSB wrapper (window.x.asyncCall) is not available!")
          }
          if (!json.optBoolean("AnnieXJSBridge_asyncCall")) {
            Log.e(LOG_TAG, "ERROR: Compatibility wrapper (window.AnnieXJSBridge.asyncCall) is not available!")
          }
          if (!json.optBoolean("JSBridge_asyncCall")) {
            Log.e(LOG_TAG, "ERROR: Compatibility wrapper (window.JSBridge.asyncCall) is not available!")
          }
          if (!json.optBoolean("_jsb_callbacks")) {
            Log.e(LOG_TAG, "ERROR: JSB callback storage (window._jsb_callbacks) is not available!")
          }
          if (!json.optBoolean("_jsb_callback_")) {
            Log.e(LOG_TAG, "ERROR: JSB callback handler (window._jsb_callback_) is not available!")
          }
        } catch (e: Exception) {
          Log.e(LOG_TAG, "Error parsing JSB verification result", e)
        }
      }
    }, 500)
  }

  private fun injectRequestInterceptor() {
    // Headers are embedded as a JSON object literal directly in the script; an empty or null map
    // becomes {}.
    val headersJson = if (customHeaders.isNullOrEmpty()) "{}" else JSONObject(customHeaders as Map<*, *>).toString()
    val xttTokenPolicyJson = xttTokenUrlPolicy.toJsonObject().toString()
    // Base64 with NO_WRAP yields one line of base64 characters, so the policy JSON can sit inside
    // the single-quoted atob call without escaping.
    val xttTokenPolicyBase64 = android.util.Base64.encodeToString(
      xttTokenPolicyJson.toByteArray(Charsets.UTF_8),
      android.util.Base64.NO_WRAP
    )

    // The script wraps fetch and XMLHttpRequest so matching requests get the merged headers: the
    // native token is added as x-tt-token first, then custom headers overwrite it, so a custom
    // x-tt-token wins. A URL matches when it is http(s) and its host equals an allowed domain or
    // ends with "." plus it (allowed example.com matches api.example.com but not badexample.com),
    // unless a prefix excluded for that host matches the path ("/a" matches /a and /a/b, not /ab;
    // "/" excludes everything). fetch headers are merged only when they are a plain object, and
    // XHR decides at open and sets headers at send.
    val interceptorJS = """
            (function() {
                const originalFetch = window.fetch;
                const originalXHROpen = XMLHttpRequest.prototype.open;
                const originalXHRSend = XMLHttpRequest.prototype.send;

                // Custom headers from configuration (merged with default x-tt-token)
                const customHeaders = $headersJson;
                const xttTokenPolicy = JSON.parse(atob('$xttTokenPolicyBase64'));

                // Get token from native (will be injected by JSB)
                function getToken() {
                    try {
                        if (window.WebViewContainerJSBridge && WebViewContainerJSBridge.getToken) {
                            return WebViewContainerJSBridge.getToken();
                        }
                    } catch (e) {
                        console.error('Error getting token:', e);
                    }
                    return null;
                }

                // Merge headers: default x-tt-token + custom headers (custom headers have higher priority)
                function getMergedHeaders() {
                    const headers = {};
                    // Step 1: Add default x-tt-token
                    const token = getToken();
                    if (token) {
                        headers['x-tt-token'] = token;
                    }
                    // Step 2: Add custom headers (will override default x-tt-token if present)
                    Object.assign(headers, customHeaders);
                    return headers;
                }

                function shouldInjectForUrl(url) {
                    if (!url || typeof url !== 'string') return false;
                    try {
                        const parsedUrl = new URL(url, location.href);
                        const hostname = parsedUrl.hostname.toLowerCase();
                        const pathname = parsedUrl.pathname || '';
                        const isHttpRequest = parsedUrl.protocol === 'http:' || parsedUrl.protocol === 'https:';
                        const isAllowedHost = xttTokenPolicy.allowedDomains.some(function(domain) {
                            return hostname === domain || hostname.endsWith('.' + domain);
                        });
                        const excludedPrefixes = xttTokenPolicy.excludedPathPrefixes[hostname] || [];
                        const isExcludedPath = excludedPrefixes.some(function(prefix) {
                            return prefix === '/' || pathname === prefix || pathname.startsWith(prefix + '/');
                        });
                        return isHttpRequest && isAllowedHost && !isExcludedPath;
                    } catch (e) {
                        return false;
                    }
                }

                function getUrlFromFetchInput(input) {
                    if (typeof input === 'string') return input;
                    if (input && typeof input.url === 'string') return input.url;
                    return '';
                }

                // Intercept fetch
                window.fetch = function(...args) {
                    if (!shouldInjectForUrl(getUrlFromFetchInput(args[0]))) {
                        return originalFetch.apply(this, args);
                    }
                    const mergedHeaders = getMergedHeaders();
                    const options = args[1] || {};
                    options.headers = options.headers || {};
                    if (typeof options.headers === 'object' && !Array.isArray(options.headers)) {
                        Object.assign(options.headers, mergedHeaders);
                    }
                    args[1] = options;
                    return originalFetch.apply(this, args);
                };

                // Intercept XMLHttpRequest
                XMLHttpRequest.prototype.open = function(method, url, ...rest) {
                    this._url = url;
                    this._shouldInjectHeaders = shouldInjectForUrl(url);
                    return originalXHROpen.apply(this, [method, url, ...rest]);
                };

                XMLHttpRequest.prototype.send = function(...args) {
                    if (this._shouldInjectHeaders) {
                        const mergedHeaders = getMergedHeaders();
                        if (Object.keys(mergedHeaders).length > 0) {
                            Object.keys(mergedHeaders).forEach(function(key) {
                                this.setRequestHeader(key, mergedHeaders[key]);
                            }.bind(this));
                        }
                    }
                    return originalXHRSend.apply(this, args);
                };
            })();
        """.trimIndent()

    webView.evaluateJavascript(interceptorJS, null)
  }

  /**
   * Only http and https URLs are loaded; anything else finishes the activity instead of showing a
   * blank page.
   */
  private fun loadUrl(url: String) {
    if (!isValidUrl(url)) {
      Log.e(LOG_TAG, "Invalid URL: $url")
      showErrorAndFinish("帮助中心URL无效")
      return
    }

    Log.d(LOG_TAG, "Loading container URL: $url")
    webView.loadUrl(url)
  }

  private fun isValidUrl(url: String): Boolean {
    return try {
      val urlObj = URL(url)
      urlObj.protocol == "http" || urlObj.protocol == "https"
    } catch (e: Exception) {
      false
    }
  }

  /**
   * The message is only logged before finishing; nothing is shown on screen.
   */
  private fun showErrorAndFinish(message: String) {
    Log.e(LOG_TAG, message)
    finish()
  }

  /**
   * Back first walks the WebView's history and leaves the activity only when there is nothing to
   * go back to.
   */
  override fun onBackPressed() {
    if (webView.canGoBack()) {
      webView.goBack()
    } else {
      super.onBackPressed()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // The plugin is told about the close on every destroy, whatever triggered it.
    WebViewContainerPlugin.onClosed()
    // unregisterReceiver throws if the receiver is not registered, so that case is ignored and
    // webView.destroy still runs.
    try {
      unregisterReceiver(closeReceiver)
    } catch (_: Exception) {
    }
    webView.destroy()
  }

  /**
   * Called before leaving for another screen so that the next return, not an arbitrary resume,
   * triggers viewAppeared.
   */
  fun setExpectReturnFromChild() {
    expectReturnFromChild = true
  }

  override fun onResume() {
    super.onResume()
    // The first resume follows onCreate directly and is skipped; e.g. open, resume (skipped),
    // setExpectReturnFromChild, child opens, resume (emits once), a later resume with no new call
    // emits nothing.
    if (!hasResumedOnce) {
      hasResumedOnce = true
      return
    }
    if (expectReturnFromChild) {
      expectReturnFromChild = false
      emitViewAppeared()
    }
  }

  /**
   * Posted to the view queue and guarded in JS, so pages that define no __webViewContainerEmit
   * ignore the event.
   */
  private fun emitViewAppeared() {
    webView.post {
      webView.evaluateJavascript(
        "(function(){if(window.__webViewContainerEmit){window.__webViewContainerEmit('viewAppeared');}})();",
        null
      )
    }
  }

  /**
   * Plays this screen's slide-out and animates the previous activity's window back to x offset 0
   * and full opacity over 300ms with a cubic-bezier ease-in-out (0.42, 0, 0.58, 1); nothing is
   * animated when there is no previous activity.
   */
  override fun finish() {
    super.finish()
    overridePendingTransition(0, R.anim.slide_out_right)
    val previousActivity = ActivityTracker.getPreviousActivity(this)
    val easeInOutInterpolator = PathInterpolatorCompat.create(
      0.42f,
      0.0f,
      0.58f,
      1.0f
    )
    previousActivity?.window?.decorView?.animate()
      ?.translationX(0f)
      ?.alpha(1f)
      ?.setInterpolator(easeInOutInterpolator)
      ?.setDuration(300)
      ?.start()
  }

  /**
   * Routes the page's file input to the system chooser through fileChooserLauncher, keeping the
   * WebView callback until the result arrives.
   */
  inner class WebViewContainerWebChromeClient : WebChromeClient() {
    override fun onShowFileChooser(
      webView: WebView?,
      filePathCallback: ValueCallback<Array<Uri>>?,
      fileChooserParams: FileChooserParams?
    ): Boolean {
      // Stored before launching so the launcher result can find it.
      this@WebViewContainerActivity.filePathCallback = filePathCallback
      val intent = fileChooserParams?.createIntent()
      try {
        // A null fileChooserParams gives a null intent, and the assertion then throws into the
        // first catch.
        fileChooserLauncher.launch(intent!!)
      } catch (e: NullPointerException) {
        this@WebViewContainerActivity.filePathCallback = null
        Log.e(LOG_TAG, "Attempted to launch but intent is null; fileChooserParams=$fileChooserParams", e)
        // Returning false tells the WebView no chooser was shown; the stored callback is cleared
        // first so a later result cannot answer a stale request.
        return false
      } catch (e: Exception) {
        this@WebViewContainerActivity.filePathCallback = null
        Log.d(LOG_TAG, "Error launching file chooser. Exception: ${e.message}")
        return false
      }
      // True means the callback will be answered later, by fileChooserLauncher.
      return true
    }
  }
}

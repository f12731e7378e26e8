/*
 * Shows a page in a full-screen WebView under a title bar and reports back to its caller whether
 * the user asked to create a task. onCreate installs the layout and swipe-back wrapper, then wires
 * the views, fills the title and loads the page from the "url" and "title" extras. It also
 * registers a receiver for CLOSE_ACTION so another component can close the screen by broadcast.
 * The back button, the create-task button and that broadcast each end in finish, which plays the
 * slide-out and animates the previous activity's window back into place.
 */
package com.elroren.inappwebview

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.animation.PathInterpolatorCompat

import com.elroren.inappwebview.utils.ActivityTracker
import com.elroren.inappwebview.utils.StatusBarHelper
import com.elroren.inappwebview.views.SwipeBackLayout

class FavoritePreviewWebViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView
    private lateinit var swipeBackLayout: SwipeBackLayout
    private lateinit var createTaskButton: TextView

    companion object {
        /**
         * The plugin's close method broadcasts this action, and the receiver registered in
         * onCreate filters on it.
         */
        const val CLOSE_ACTION = "com.elroren.inappwebview.CLOSE_ACTION"
    }

   override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)

       // Called right after super.onCreate so the screen slides in from the right while the caller
       // stays still.
       overridePendingTransition(R.anim.slide_in_right, R.anim.stay_still)
       setContentView(R.layout.activity_favorite_preview)

        swipeBackLayout = SwipeBackLayout(this)
        swipeBackLayout.attachToActivity(this)

        StatusBarHelper.setLightStatusBar(this)

        initViews()
        setupToolbar()
        setupWebView()
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired; unregistering a receiver that was never registered throws.
        registerCloseReceiver()
    }

    private fun initViews() {
        webView = requireViewById(R.id.webView)
        createTaskButton = requireViewById(R.id.createTaskButton)

        requireViewById<ImageButton>(R.id.backButton).apply {
            setOnClickListener {
               finish()
            }
        }
        createTaskButton.setOnClickListener {
            // The plugin reads RESULT_OK as the create-task choice; the back button finishes
            // without setting a result, so the caller gets RESULT_CANCELED.
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    private fun setupToolbar() {
        // Uses a string resource when the caller passes no title.
        val title = intent.getStringExtra("title") ?: getString(R.string.default_title)
        requireViewById<TextView>(R.id.titleText).text = title
    }

   private fun setupWebView() {
       // With no url, the WebView keeps default settings and shows nothing.
       val url = intent.getStringExtra("url") ?: return
       setupSettings(webView)
       webView.loadUrl(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupSettings(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = WebViewClient()
        // Third-party cookie acceptance is set per WebView, so it applies only to this instance.
        enableThirdPartyCookies(webView)
    }

    private fun enableThirdPartyCookies(webView: WebView) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    private fun registerCloseReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a dynamically registered receiver needs an export flag; NOT_EXPORTED
            // still accepts the broadcast sent from this app's own plugin.
            registerReceiver(closeReceiver, IntentFilter(CLOSE_ACTION), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(closeReceiver, IntentFilter(CLOSE_ACTION))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(closeReceiver)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this exit slide replaces the default transition, and 0
        // gives the revealed activity no enter animation.
        overridePendingTransition(0, R.anim.slide_out_right)
        
        // Slide the previous activity's window back into place as this one leaves
        val previousActivity = ActivityTracker.getPreviousActivity(this)
        // These control points give a symmetric ease-in-out curve.
        val decelerateInterpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
        
        // Returns the previous window to zero offset and full opacity over 300 ms; if the tracker
        // returns null, the chain does nothing.
        previousActivity?.window?.decorView?.animate()
            ?.translationX(0f)
            ?.alpha(1f)
            ?.setInterpolator(decelerateInterpolator)
            ?.setDuration(300)
            ?.start()
    }
}

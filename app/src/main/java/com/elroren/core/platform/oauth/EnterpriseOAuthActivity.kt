/*
 * Hosts the sign-in page in a full-screen WebView with JavaScript on, started through createIntent
 * with the page URL. Every outcome goes through finishWith, which both sets the activity result
 * and hands the code or null to EnterpriseOAuthCallbackRegistry, so a caller can wait on either
 * one. Only the first outcome counts: later calls return early once the activity is finishing.
 */
package com.elroren.core.platform.oauth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Opens the enterprise sign-in page; the first page it is sent to that carries a `code` parameter
 * ends the sign-in with that code (result extra `extra_auth_code`). Leaving the page ends it
 * without one.
 */
class EnterpriseOAuthActivity : Activity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Returning true keeps the WebView from loading a page that carries the code, so a
            // redirect with code=abc ends the sign-in with "abc"; any other page returns false and
            // loads as usual.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                request.url.getQueryParameter("code")?.let { code ->
                    finishWith(code)
                    true
                } ?: false
        }
        setContentView(webView)
        // Without a URL extra there is nothing to show, so the sign-in ends at once as cancelled.
        intent.getStringExtra(EXTRA_URL)?.let(webView::loadUrl) ?: finishWith(null)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishWith(null)
    }

    private fun finishWith(code: String?) {
        if (isFinishing) return
        if (code == null) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_AUTH_CODE, code))
        }
        EnterpriseOAuthCallbackRegistry.deliver(code)
        finish()
    }

    companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_AUTH_CODE = "extra_auth_code"

        fun createIntent(context: Context, url: String): Intent =
            Intent(context, EnterpriseOAuthActivity::class.java).putExtra(EXTRA_URL, url)
    }
}

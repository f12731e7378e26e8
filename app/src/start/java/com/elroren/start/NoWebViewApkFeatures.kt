package com.elroren.start

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric has no WebView APK, so it supports none of the APK's features: androidx.webkit's
 * WebViewFeature otherwise answers yes from the SDK level alone, and the compat call it guards then
 * throws that the WebView APK lacks it.
 */
@Implements(className = "androidx.webkit.WebViewFeature", isInAndroidSdk = false)
class NoWebViewApkFeatures {
    companion object {
        @JvmStatic
        @Implementation
        fun isFeatureSupported(feature: String): Boolean = false
    }
}

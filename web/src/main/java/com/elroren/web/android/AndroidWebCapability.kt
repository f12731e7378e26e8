package com.elroren.web.android

import androidx.webkit.WebViewFeature

/**
 * Android public policy 专属的 capability 名称与定义。
 */
public data class AndroidWebCapability(
    val multiProfile: Boolean,
) {
    /**
     * Reflects the WebView installed at call time, so the result can differ per device.
     */
    public companion object {
        /**
         * 基于当前 [WebViewFeature] 实际支持情况，生成能力集合。
         * */
        public fun detect(): AndroidWebCapability =
            AndroidWebCapability(WebViewFeature.isFeatureSupported(WebViewFeature.MULTI_PROFILE))
    }
}

/*
 * Bundles one web page's settings; only entry id and content are required, and other sections take
 * default instances.
 */
package com.elroren.web.contract

data class WebPageConfig(
    val entryId: WebEntryId,
    val content: WebContentConfig,
    val navigation: WebNavigationConfig = WebNavigationConfig(),
    val sessionData: WebSessionDataConfig = WebSessionDataConfig(),
    val nativeInterop: WebNativeInteropConfig = WebNativeInteropConfig.None,
    val rendering: WebRenderingConfig = WebRenderingConfig(),
)

/*
 * Pairs a page config with its chrome settings, which default to the default chrome.
 */
package com.elroren.web.contract

data class PresentedWebPageConfig(
    val page: WebPageConfig,
    val chrome: PresentedWebChromeConfig = PresentedWebChromeConfig(),
)

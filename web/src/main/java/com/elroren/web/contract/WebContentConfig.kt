/*
 * Sealed, so web content is either a remote page or an HTML document, and a when over it needs no
 * else branch.
 */
package com.elroren.web.contract

sealed interface WebContentConfig {
    /**
     * Only url is required, and headers default to an empty map.
     */
    data class RemotePage(
        val url: String,
        val initialHeaders: Map<String, String> = emptyMap(),
        val constraints: WebRemotePageConstraints = WebRemotePageConstraints(),
    ) : WebContentConfig

    data class HtmlDocument(
        val contentId: String,
        val resources: WebResourceAccessConfig,
    ) : WebContentConfig
}

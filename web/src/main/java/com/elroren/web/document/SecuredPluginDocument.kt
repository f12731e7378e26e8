/*
 * Holds a rendered HTML page together with its entry URL, nonce, token, challenge and generation
 * number.
 */
package com.elroren.web.document

import com.elroren.web.policy.WebUrl

class SecuredPluginDocument(
    val html: String,
    val entryUrl: String,
    val documentNonce: String,
    val documentToken: String,
    val bridgeChallenge: String,
    val documentGeneration: Long,
) {
    /**
     * Shows only the entry origin (null when the URL fails to parse) and the generation, leaving
     * out the HTML, nonce, token and challenge.
     */
    override fun toString(): String =
        "SecuredPluginDocument(entryOrigin=${WebUrl.parse(entryUrl)?.origin}, generation=$documentGeneration)"

    fun asWebHtmlDocument(): WebHtmlDocument = WebHtmlDocument(html)
}

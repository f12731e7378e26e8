/*
 * Wraps HTML text and rejects empty or whitespace-only input at construction.
 */
package com.elroren.web.document

data class WebHtmlDocument(val html: String) {
    init {
        require(html.isNotBlank()) { "HTML document must not be blank" }
    }
}

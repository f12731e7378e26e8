/*
 * Keeps HTML documents in memory under generated ids: callers register a document, resolve it by
 * id, then release it to drop the entry.
 */
package com.elroren.web.document

class WebHtmlDocumentStore {
    private var nextId = 0L
    private val documents = mutableMapOf<String, WebHtmlDocument>()

    fun register(document: WebHtmlDocument): String {
        // The pre-increment makes the first id html-document-1, and ids are not reused after a
        // release.
        val id = "html-document-${++nextId}"
        documents[id] = document
        return id
    }

    fun resolve(contentId: String): WebHtmlDocument? = documents[contentId]

    fun release(contentId: String) {
        documents.remove(contentId)
    }
}

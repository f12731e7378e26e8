/*
 * Memoizes parsed documents by text plus capability set in a LinkedHashMap whose insertion order
 * serves as recency order. Each lookup goes through get, which moves a hit to the end. On a miss,
 * put stores the new document after dropping the first key once maxEntries is reached. A seed
 * supplies the value only on a miss and is never run on a hit.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.markdown.CozeMarkdownCapabilitySet

class ChatMarkdownDocumentCache(
    private val maxEntries: Int = 64,
) {
    private val documents = LinkedHashMap<ChatMarkdownDocumentCacheKey, ChatMarkdownDocument>()

    fun parse(text: String): List<ChatMarkdownBlock> {
        return parseDocument(text).blocks
    }

    /**
     * The key always uses Baseline, so this shares entries with parse(text) and Baseline
     * parseDocument calls; on a miss it stores a full parse whose blocks are swapped for the
     * seed's.
     */
    fun parse(text: String, seed: () -> List<ChatMarkdownBlock>): List<ChatMarkdownBlock> {
        val key = ChatMarkdownDocumentCacheKey(
            text = text,
            capabilities = CozeMarkdownCapabilitySet.Baseline,
        )
        get(key)?.let { return it.blocks }
        val blocks = seed()
        val document = parseChatMarkdownDocument(text).copy(blocks = blocks)
        put(key, document)
        return document.blocks
    }

    fun parseDocument(
        text: String,
        capabilities: CozeMarkdownCapabilitySet = CozeMarkdownCapabilitySet.Baseline,
        seed: (() -> ChatMarkdownDocument)? = null,
    ): ChatMarkdownDocument {
        val key = ChatMarkdownDocumentCacheKey(text, capabilities)
        get(key)?.let { return it }
        val document = seed?.invoke() ?: parseChatMarkdownDocument(text, capabilities)
        put(key, document)
        return document
    }

    // Re-inserts a hit so the map's insertion order tracks recent use.
    private fun get(key: ChatMarkdownDocumentCacheKey): ChatMarkdownDocument? {
        val document = documents.remove(key) ?: return null
        documents[key] = document
        return document
    }

    // Evicts the least recently used entry once the cache is full.
    private fun put(key: ChatMarkdownDocumentCacheKey, document: ChatMarkdownDocument) {
        // With 64 stored and the default limit, the oldest key goes first, keeping size at 64.
        if (documents.size >= maxEntries) {
            documents.remove(documents.keys.first())
        }
        documents[key] = document
    }
}

private data class ChatMarkdownDocumentCacheKey(
    val text: String,
    val capabilities: CozeMarkdownCapabilitySet,
)

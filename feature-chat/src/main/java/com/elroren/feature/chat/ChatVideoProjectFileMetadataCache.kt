package com.elroren.feature.chat

class ChatVideoProjectFileMetadataCache(
    private val maxEntries: Int = 64,
) {
    /**
     * Insertion order decides eviction; overwriting an existing key keeps its slot, and get never
     * moves an entry.
     */
    private val entries = LinkedHashMap<String, ChatVideoProjectFileMetadata>()

    fun get(key: String): ChatVideoProjectFileMetadata? {
        return entries[key]
    }

    fun put(key: String, metadata: ChatVideoProjectFileMetadata) {
        if (key.isBlank()) return
        // Evict the oldest inserted entry when full and the key is new.
        if (entries.size >= maxEntries && !entries.containsKey(key)) {
            entries.remove(entries.keys.first())
        }
        entries[key] = metadata
    }
}

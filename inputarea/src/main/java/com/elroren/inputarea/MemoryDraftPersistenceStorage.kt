/*
 * Holds draft values in an in-memory map for this instance's lifetime, so reading a missing or
 * removed key gives null.
 */
package com.elroren.inputarea

class MemoryDraftPersistenceStorage : DraftPersistenceStorage {
    private val values = mutableMapOf<String, String>()

    override suspend fun getItem(key: String): String? = values[key]

    override suspend fun setItem(key: String, value: String) {
        values[key] = value
    }

    override suspend fun removeItem(key: String) {
        values.remove(key)
    }
}

/*
 * Backs draft persistence with a CozeKeyValueStore: each get, set and remove call goes unchanged
 * to the store's string read, write and remove.
 */
package com.elroren.inputarea

import com.elroren.runtime.kv.CozeKeyValueStore

class CozeKeyValueDraftPersistenceStorage(
    private val store: CozeKeyValueStore
) : DraftPersistenceStorage {
    override suspend fun getItem(key: String): String? = store.getString(key)

    override suspend fun setItem(key: String, value: String) {
        store.putString(key, value)
    }

    override suspend fun removeItem(key: String) {
        store.remove(key)
    }
}

/*
 * Adapts a CozeKeyValueStore to AuthorizationModeStorage, reading and writing string items by key
 * directly through the store.
 */
package com.elroren.inputarea

import com.elroren.runtime.kv.CozeKeyValueStore

class CozeKeyValueAuthorizationModeStorage(
    private val store: CozeKeyValueStore
) : AuthorizationModeStorage {
    override suspend fun getItem(key: String): String? = store.getString(key)

    override suspend fun setItem(key: String, value: String) {
        store.putString(key, value)
    }
}

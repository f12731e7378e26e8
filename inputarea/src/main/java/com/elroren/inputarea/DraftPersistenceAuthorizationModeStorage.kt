/*
 * Adapts a DraftPersistenceStorage to AuthorizationModeStorage by forwarding getItem and setItem
 * with the same keys and values.
 */
package com.elroren.inputarea

class DraftPersistenceAuthorizationModeStorage(
    private val storage: DraftPersistenceStorage,
) : AuthorizationModeStorage {
    override suspend fun getItem(key: String): String? = storage.getItem(key)

    override suspend fun setItem(key: String, value: String) {
        storage.setItem(key, value)
    }
}

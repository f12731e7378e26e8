/*
 * Defines a suspending string key-value store for draft persistence.
 */
package com.elroren.inputarea

interface DraftPersistenceStorage {
    suspend fun getItem(key: String): String?
    suspend fun setItem(key: String, value: String)
    suspend fun removeItem(key: String)
}

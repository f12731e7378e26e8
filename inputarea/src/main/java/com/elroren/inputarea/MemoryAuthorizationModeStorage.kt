/*
 * Holds authorization mode values in an in-memory map that lasts only as long as this instance.
 */
package com.elroren.inputarea

class MemoryAuthorizationModeStorage : AuthorizationModeStorage {
    private val values = mutableMapOf<String, String>()

    override suspend fun getItem(key: String): String? = values[key]

    override suspend fun setItem(key: String, value: String) {
        values[key] = value
    }
}

/*
 * Declares suspending string reads and writes by key; getItem's nullable result allows a missing
 * value.
 */
package com.elroren.inputarea

interface AuthorizationModeStorage {
    suspend fun getItem(key: String): String?
    suspend fun setItem(key: String, value: String)
}

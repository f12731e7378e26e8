/*
 * Loads and saves transfer tasks as one JSON string, and loading may return null.
 */
package com.elroren.runtime.transfer

interface CozeFileTransferStore {
    fun loadTasksJson(): String?
    fun saveTasksJson(value: String)
}

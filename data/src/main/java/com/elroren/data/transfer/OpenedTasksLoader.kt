/*
 * Reads the saved transfer task string from the repository store, which may be null.
 */
package com.elroren.data.transfer

private class OpenedTasksLoader(private val repository: RuntimeFileTransferRepository) {
    suspend fun load(): String? = repository.store.getString("runtime_file_transfer_tasks")
}

/*
 * User requests: pick a type tab, pick a filter, or act on one task by id.
 */
package com.elroren.feature.files

sealed interface FilesTransferListIntent {
    data class SelectType(val type: TransferTypeTab) : FilesTransferListIntent
    data class SelectFilter(val filter: TransferFilter) : FilesTransferListIntent
    data class ActOnTask(val taskId: String) : FilesTransferListIntent
}

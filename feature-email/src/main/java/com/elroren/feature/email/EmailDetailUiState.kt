/*
 * Immutable snapshot of the email detail screen, covering content, load and error status,
 * transfers and pending shares.
 */
package com.elroren.feature.email

import com.elroren.domain.transfer.FileTransferTask

data class EmailDetailUiState(
    val detail: EmailDetailData? = null,
    val loading: Boolean = true,
    val errorText: String? = null,
    val loadError: Throwable? = null,
    val transferTasks: List<FileTransferTask> = emptyList(),
    val pendingShareIds: Set<String> = emptySet(),
)

package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferTask

/**
 * Holds the immutable screen state, which the store replaces as a whole with each reducer result.
 */
data class FilesTransferListUiState(
    val activeType: TransferTypeTab = TransferTypeTab.Upload,
    val activeFilter: TransferFilter = TransferFilter.All,
    val tasks: List<FileTransferTask> = emptyList(),
    val mutatingTaskIds: Set<String> = emptySet(),
)

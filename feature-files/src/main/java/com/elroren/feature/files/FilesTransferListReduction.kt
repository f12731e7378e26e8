/*
 * Result of one reduce call: next state plus effects to emit.
 */
package com.elroren.feature.files

data class FilesTransferListReduction(
    val state: FilesTransferListUiState,
    val effects: List<FilesTransferListEffect> = emptyList(),
)

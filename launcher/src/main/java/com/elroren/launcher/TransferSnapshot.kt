/*
 * Pairs a file transfer's type with its status as one comparable value.
 */
package com.elroren.launcher

import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferType

internal data class TransferSnapshot(
    val type: FileTransferType,
    val status: FileTransferStatus,
)

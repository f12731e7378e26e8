/*
 * Pairs a transfer's type with the error thrown while sharing it.
 */
package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferType

data class FileTransferShareFailure(
    val transferType: FileTransferType,
    val error: Throwable,
)

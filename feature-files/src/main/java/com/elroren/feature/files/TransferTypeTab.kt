/*
 * Pairs each tab's display label with the FileTransferType it stands for.
 */
package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferType

enum class TransferTypeTab(val label: String, val type: FileTransferType) {
    Upload("上传", FileTransferType.Upload),
    Download("下载", FileTransferType.Download),
}

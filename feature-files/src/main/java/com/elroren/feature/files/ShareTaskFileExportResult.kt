/*
 * Export outcome: saved on the device, or downloading under a transfer id.
 */
package com.elroren.feature.files

sealed interface ShareTaskFileExportResult {
    data object Saved : ShareTaskFileExportResult

    data class Downloading(val transferId: String) : ShareTaskFileExportResult
}

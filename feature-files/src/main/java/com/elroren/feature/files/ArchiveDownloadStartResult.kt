/*
 * Possible outcomes of starting an archive download.
 */
package com.elroren.feature.files

enum class ArchiveDownloadStartResult {
    Queued,
    DirectDownload,
    Failed,
}

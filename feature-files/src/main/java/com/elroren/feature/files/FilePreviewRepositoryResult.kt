/*
 * Stale carries no data; Completed wraps the repository's Result, whether success or failure.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FilePreviewData

internal sealed interface FilePreviewRepositoryResult {
    data object Stale : FilePreviewRepositoryResult
    data class Completed(val result: Result<FilePreviewData>) : FilePreviewRepositoryResult
}

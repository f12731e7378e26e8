package com.elroren.feature.files

/**
 * Failures arrive inside Completed as a failed Result; Stale carries nothing.
 */
internal sealed interface FilePreviewRepositoryResult {
    data object Stale : FilePreviewRepositoryResult
    data class Completed(val result: Result<FilePreviewContent>) : FilePreviewRepositoryResult
}

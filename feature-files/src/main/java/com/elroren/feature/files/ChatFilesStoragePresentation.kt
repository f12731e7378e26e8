/*
 * Holds storage usage, footer limit, limit level and optional tip for display.
 */
package com.elroren.feature.files

data class ChatFilesStoragePresentation(
    val totalUsedBytes: Long,
    val footerLimitBytes: Long,
    val limitLevel: ChatFilesStorageLimitLevel,
    val tipMessage: String?,
)

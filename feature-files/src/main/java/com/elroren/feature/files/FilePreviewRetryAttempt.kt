/*
 * Pairs a numbered load attempt with the request it loads.
 */
package com.elroren.feature.files

data class FilePreviewRetryAttempt(
    val id: Int,
    val request: FilePreviewRetryRequest,
)

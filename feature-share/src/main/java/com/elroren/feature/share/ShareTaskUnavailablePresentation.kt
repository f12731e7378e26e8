/*
 * Holds the title, message and retry flag presented for an unavailable share task.
 */
package com.elroren.feature.share

internal data class ShareTaskUnavailablePresentation(
    val title: String,
    val message: String,
    val canRetry: Boolean,
)

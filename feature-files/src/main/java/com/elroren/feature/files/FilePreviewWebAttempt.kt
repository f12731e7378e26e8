/*
 * Groups an integer id, a URL and a nonce into one value with read-only fields.
 */
package com.elroren.feature.files

data class FilePreviewWebAttempt(
    val id: Int,
    val url: String,
    val nonce: String,
)

/*
 * Describes a referenced file where only name is required; every other field is optional,
 * including location fields spelled in both camelCase and snake_case.
 */
package com.elroren.inputarea

data class FileReferenceSegmentData(
    val id: String? = null,
    val fileUri: String? = null,
    val file_uri: String? = null,
    val fileUrl: String? = null,
    val file_url: String? = null,
    val uri: String? = null,
    val url: String? = null,
    val name: String,
    val extension: String? = null,
    val mimeType: String? = null,
    val size: Long? = null,
    val sourceMessageId: String? = null,
    val meta: Map<String, Any> = emptyMap(),
)

/*
 * Immutable record of a shared example: identifiers, text fields, one flag and two separate file
 * lists.
 */
package com.elroren.domain.share

data class ShareTaskExample(
    val id: String,
    val title: String,
    val query: String,
    val closeMakeSame: Boolean,
    val files: List<ShareTaskFile>,
    val productDescription: String,
    val attachmentFiles: List<ShareTaskFile>
)

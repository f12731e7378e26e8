/*
 * Attachment record in which every field, including size, is kept as a String.
 */
package com.elroren.domain.email

data class EmailAttachmentItem(
    val id: String,
    val name: String,
    val size: String,
    val fileUrl: String,
    val fileUri: String
)

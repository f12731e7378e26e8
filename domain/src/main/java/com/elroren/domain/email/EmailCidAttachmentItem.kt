/*
 * Same fields as EmailAttachmentItem, but identified by cid instead of id.
 */
package com.elroren.domain.email

data class EmailCidAttachmentItem(
    val cid: String,
    val name: String,
    val size: String,
    val fileUrl: String,
    val fileUri: String
)

/*
 * One attachment with its file references, from which a single key is picked for downloading.
 */
package com.elroren.feature.email

data class EmailAttachment(
    val id: String,
    val name: String,
    val size: String,
    val fileUrl: String,
    val fileUri: String,
    val type: EmailAttachmentType,
) {
    /**
     * Takes the first non-blank of fileUri, id and fileUrl; for example, a blank fileUri and id
     * "a1" give "a1", and if all three are blank the blank fileUrl is returned.
     */
    val downloadId: String
        get() = fileUri.ifBlank { id.ifBlank { fileUrl } }
}

/*
 * Merges a send request's attachments and files into one list keyed by uri, so a file whose uri
 * matches an attachment updates that entry instead of adding a second one.
 */
package com.elroren.domain.conversation

internal fun ChatComposerSendRequest.compatibleAttachments(): List<MessageAttachment> {
    // With no files, attachments come back as given, repeated uris included.
    if (files.isEmpty()) return attachments
    return buildMap {
        attachments.forEach { attachment -> put(attachment.uri, attachment) }
        files.forEach { file ->
            val uri = file.fileUri ?: return@forEach
            // Files with a null or blank uri are skipped, since uri is the key.
            if (uri.isBlank()) return@forEach
            val previous = get(uri)
            // File values win when present; a blank name or null url falls back to the earlier
            // entry, and isReference is ORed.
            put(
                uri,
                previous?.copy(
                    name = file.fileName?.takeIf { it.isNotBlank() } ?: previous.name,
                    url = file.fileUrl ?: previous.url,
                    thumbUrl = file.thumbUrl ?: previous.thumbUrl,
                    isReference = file.isReference || previous.isReference,
                ) ?: MessageAttachment(
                    name = file.fileName?.takeIf { it.isNotBlank() } ?: "附件",
                    uri = uri,
                    url = file.fileUrl,
                    thumbUrl = file.thumbUrl,
                    isReference = file.isReference,
                ),
            )
        }
    }.values.toList()
}

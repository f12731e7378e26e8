/*
 * Manages file-reference plugin segments in the draft: creates them with counter-based ids,
 * inserts them through the editor and emits an insert event, finds them, and removes them. Removal
 * reads the draft from the store and dispatches one DraftUpdate patch that drops the segment
 * together with its matching attachments. The remaining helpers convert between attachments,
 * prompt file blocks, raw files and AtMention markup.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.ChatInputRawFile
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaUiDispatcher
import com.elroren.inputarea.InputAttachment
import com.elroren.inputarea.InputDraftPatch
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.InsertSegmentPosition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * The counter lives at file level and is shared by every model; each create call takes the next
 * value.
 */
private var nextFileReferenceId = 1L

internal suspend fun removeFileReferenceSegment(model: InputAreaModel, segmentId: String) {
    val draft = model.store.state.draft
    // Only a matching file-reference segment drives attachment removal, but filterNot below drops
    // any body segment with this id.
    val removed = draft.bodySegments.firstOrNull {
        it.id == segmentId && isFileReferenceSegment(it)
    } as? InputSegment.Plugin
    model.dispatch(
        InputAreaAction.DraftUpdate(
            patch = InputDraftPatch(
                bodySegments = draft.bodySegments.filterNot { it.id == segmentId },
                attachments = removed?.let {
                    // The single segment is wrapped in a list for the batch helper; when nothing
                    // matched, the patch carries the current attachments unchanged.
                    draft.attachments.removeMatchingChatAttachments(listOf(it))
                } ?: draft.attachments,
            ),
        ),
    )
}

internal fun createFileReferenceSegment(file: ChatInputPromptBlock.File): InputSegment.Plugin {
    // For example, the first call yields "file-reference-1" and the next yields
    // "file-reference-2".
    val id = "file-reference-${nextFileReferenceId++}"
    return InputSegment.Plugin(
        id = id,
        type = "file-reference.file",
        pluginId = "file-reference",
        data = file.copy(
            name = file.name.trim(),
            uri = file.uri ?: "",
            url = file.url ?: "",
        ),
    )
}

internal fun chatFileReferenceSegments(model: InputAreaModel): List<InputSegment.Plugin> {
    // After the type filter every element is already a Plugin, so mapNotNull only narrows the
    // type.
    return model.store.state.draft.bodySegments.filter(::isFileReferenceSegment).mapNotNull { it as? InputSegment.Plugin }
}

internal suspend fun insertFileReferenceSegment(
    model: InputAreaModel,
    segment: InputSegment.Plugin,
    position: InsertSegmentPosition,
) {
    model.editor.insertSegment(segment, position)
    // The segment must carry File data, as createFileReferenceSegment produces; the cast runs
    // after insertion.
    val data = segment.data as ChatInputPromptBlock.File
    model.emit("file-reference.insert", FileReferenceInsertPayload(file = data, position = position))
}

internal fun isFileReferenceSegment(segment: InputSegment): Boolean {
    return segment is InputSegment.Plugin && segment.type == "file-reference.file"
}

internal fun List<InputAttachment>.removeMatchingChatAttachments(
    removed: List<InputSegment.Plugin>,
): List<InputAttachment> {
    val attachments = this
    val attachmentIds = removed
        .mapNotNull { (it.data as? ChatInputPromptBlock.File)?.attachmentId }
        .toSet()
    val photoIds = removed
        .mapNotNull { (it.data as? ChatInputPromptBlock.File)?.photoId }
        .toSet()
    // When no removed file has an attachmentId or photoId, the list is returned as is.
    if (attachmentIds.isEmpty() && photoIds.isEmpty()) return attachments
    // An attachment is dropped if its id matches or its meta "photoId" is a String in the set.
    return attachments.filterNot { attachment ->
        attachment.id in attachmentIds || (attachment.meta["photoId"] as? String) in photoIds
    }
}

internal fun InputAttachment.toChatFileBlock(): ChatInputPromptBlock.File? {
    // Only an empty name is rejected; whitespace-only names pass.
    val name = name.takeIf { it.isNotEmpty() } ?: return null
    // Both uri and url are filled from the attachment's uri.
    return ChatInputPromptBlock.File(
        name = name,
        uri = uri ?: "",
        url = uri ?: "",
        mimeType = mimeType,
        size = size,
        metadata = meta,
        photoId = meta["photoId"] as? String,
        attachmentId = id,
    )
}

internal fun InputAttachment.toRawFile(): ChatInputRawFile {
    // bytes is set only when source is a ByteArray; source is passed through either way.
    return ChatInputRawFile(
        name = name,
        size = size,
        mimeType = mimeType,
        bytes = source as? ByteArray,
        uri = uri,
        source = source,
    )
}

internal fun ChatInputPromptBlock.File.toRawFile(): ChatInputRawFile {
    return ChatInputRawFile(
        name = name,
        size = size,
        mimeType = mimeType,
        uri = uri,
    )
}

/**
 * Builds the AtMention markup for this file; the name doubles as id when there is no url.
 */
internal fun ChatInputPromptBlock.File.toChatFileMentionSlot(): String {
    val safeName = name.trim()
    // An empty or blank name yields no markup at all.
    if (safeName.isEmpty()) return ""
    // With no url the trimmed name becomes the id: name " a.kt " gives id="a.kt" with empty
    // file_url, and file_uri is empty too when there is no uri.
    val safeUrl = url.orEmpty().ifEmpty { safeName }
    val domId = safeUrl.escapeAttribute()
    val fileUri = uri.orEmpty()
    // file_url keeps the raw url, empty when absent, while id falls back to the name; the text
    // between the tags is the trimmed name, unescaped.
    return "{#AtMention file_url=\"${url.orEmpty().escapeAttribute()}\" id=\"$domId\" name=\"${safeName.escapeAttribute()}\" avatar=\"1\" type=\"files\" file_uri=\"${fileUri.escapeAttribute()}\" #}$safeName{#/AtMention#}"
}

/**
 * Every double quote becomes a single quote, so a"b is written as a'b inside an attribute.
 */
private fun String.escapeAttribute(): String = replace("\"", "'")

// region Runtime Context
fun newFileReferenceScope(): CoroutineScope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)

// endregion

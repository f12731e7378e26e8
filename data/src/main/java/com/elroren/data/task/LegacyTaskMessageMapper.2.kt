package com.elroren.data.task

import com.elroren.api.BamValue
import com.elroren.api.coze_space.CommonFile
import com.elroren.api.coze_space.MessageStep
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.parseDataJsonValueOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.file.FileArtifactKind
import com.elroren.domain.task.TaskActionValue
import com.elroren.domain.task.TaskFile

private fun BamValue.ObjectValue.toTaskActionObject(): TaskActionValue.ObjectValue = TaskActionValue.ObjectValue(
    fields = mapValues { (_, value) -> value.toTaskActionValue() },
)

private fun BamValue.toTaskActionValue(): TaskActionValue = when (this) {
    BamValue.NullValue -> TaskActionValue.NullValue
    is BamValue.BooleanValue -> TaskActionValue.BooleanValue(value = value)
    is BamValue.Int64NumberValue -> TaskActionValue.NumberValue(value = value)
    is BamValue.NumberValue -> TaskActionValue.NumberValue(value = value.toString())
    is BamValue.StringValue -> {
        // Strings holding JSON also carry the parsed object or array; other strings leave both
        // null.
        val parsed = parseDataJsonValueOrNull(value)
        TaskActionValue.StringValue(
            value = value,
            objectValue = (parsed as? DataJsonValue.ObjectValue)?.toTaskActionObject(),
            arrayValue = (parsed as? DataJsonValue.ArrayValue)?.let {
                // Nested strings are parsed again, so JSON inside JSON is expanded at every level.
                TaskActionValue.ArrayValue(values = it.values.map(DataJsonValue::toTaskActionValue))
            },
        )
    }
    is BamValue.ArrayValue -> TaskActionValue.ArrayValue(
        values = values.map(BamValue::toTaskActionValue),
    )
    is BamValue.ObjectValue -> toTaskActionObject()
}

/**
 * A null receiver gives an empty object, never null.
 */
fun DataJsonValue.ObjectValue?.toTaskActionObject(): TaskActionValue.ObjectValue = TaskActionValue.ObjectValue(
    fields = this?.fields.orEmpty().mapValues { (_, value) -> value.toTaskActionValue() },
)

private fun DataJsonValue.toTaskActionValue(): TaskActionValue = when (this) {
    DataJsonValue.NullValue -> TaskActionValue.NullValue
    is DataJsonValue.BooleanValue -> TaskActionValue.BooleanValue(value = value)
    is DataJsonValue.NumberValue -> TaskActionValue.NumberValue(value = value)
    is DataJsonValue.StringValue -> {
        val parsed = parseDataJsonValueOrNull(value)
        TaskActionValue.StringValue(
            value = value,
            objectValue = (parsed as? DataJsonValue.ObjectValue)?.toTaskActionObject(),
            arrayValue = (parsed as? DataJsonValue.ArrayValue)?.let {
                TaskActionValue.ArrayValue(values = it.values.map(DataJsonValue::toTaskActionValue))
            },
        )
    }
    is DataJsonValue.ArrayValue -> TaskActionValue.ArrayValue(
        values = values.map(DataJsonValue::toTaskActionValue),
    )
    is DataJsonValue.ObjectValue -> TaskActionValue.ObjectValue(
        fields = fields.mapValues { (_, child) -> child.toTaskActionValue() },
    )
}

// Extracts the readable text from a JSON message payload; non-JSON content is returned as is.
internal fun String?.toDisplayContent(): String {
    // Null or blank input gives "", and input that isn't a JSON object is returned unchanged.
    val raw = this?.takeIf(String::isNotBlank) ?: return ""
    val message = parseDataJsonObjectOrNull(raw) ?: return raw
    val messageData = message.objectValue("message_data")
    val reply = messageData?.objectValue("reply")
    // Checked in order: reply content, turn_end completion_content, then final_result,
    // video_project_action content, top-level content, show_content. A JSON object with none of
    // these gives "", not the raw text.
    return reply?.stringValue("content") ?: messageData?.objectValue("turn_end")
        ?.stringValue("completion_content")
        ?: messageData?.objectValue("turn_end")
            ?.stringValue("final_result")
        ?: messageData?.objectValue("video_project_action")?.stringValue("content")
        ?: message.stringValue("content")
        ?: message.stringValue("show_content")
        ?: ""
}

/**
 * A null receiver gives false.
 */
internal fun String?.isReplyActionType(): Boolean = equals("reply", ignoreCase = true)

internal fun DataJsonValue.ObjectValue?.toAttachedTaskFiles(): List<TaskFile> = this?.objectValue("attachment")
    ?.arrayValue("files")
    ?.objectValues()
    .orEmpty()
    .mapIndexed { index, file ->
        val fileUri = file.stringValue("uri").orEmpty()
        // The id falls back to uri, then url, then "attachment-<index>". A present but blank id is
        // kept. A blank file_type becomes "Image" only when tag is "1".
        val fileUrl = file.stringValue("url").orEmpty()
        TaskFile(
            id = file.stringValue("id")
                ?: fileUri.ifBlank { fileUrl.ifBlank { "attachment-$index" } },
            name = file.stringValue("name")
                ?: fileUri.substringAfterLast('/').ifBlank { "文件" },
            url = fileUrl,
            uri = fileUri,
            thumbUrl = file.stringValue("thumb_url").orEmpty(),
            fileType = file.stringValue("file_type")?.takeIf(String::isNotBlank)
                ?: if (file.stringValue("tag") == "1") "Image" else "",
        )
    }

/**
 * Null when no action has non-blank content.
 */
internal fun MessageStep.stepText(): String? = actionList.orEmpty()
    .mapNotNull { action -> action.content }
    .firstOrNull(String::isNotBlank)

fun CommonFile.toTaskFile(
    index: Int,
    artifactKind: FileArtifactKind = FileArtifactKind.RegularFile,
): TaskFile {
    // For "a/b/report.pdf" the name is "report.pdf"; a trailing slash gives "文件".
    val resolvedName = fileName?.takeIf(String::isNotBlank)
        ?: fileUri?.substringAfterLast('/')?.ifBlank { "文件" }
        ?: "文件"
    // Unlike attachments, blank values here are skipped, down to "file-<index>".
    val resolvedId = id?.takeIf(String::isNotBlank)
        ?: fileUri?.takeIf(String::isNotBlank)
        ?: fileUrl?.takeIf(String::isNotBlank)
        ?: "file-$index"
    return TaskFile(
        id = resolvedId,
        name = resolvedName,
        url = fileUrl.orEmpty(),
        uri = fileUri.orEmpty(),
        thumbUrl = thumbUrl.orEmpty(),
        fileType = fileType?.name.orEmpty(),
        updatedAt = createTime.orEmpty(),
        artifactKind = artifactKind,
    )
}

/**
 * Case and surrounding spaces are ignored; unknown values map to RegularFile.
 */
internal fun String.toFileArtifactKind(): FileArtifactKind = when (trim().lowercase()) {
    "image_ppt" -> FileArtifactKind.ImagePresentation
    "web_slide" -> FileArtifactKind.CozeWebPresentation
    else -> FileArtifactKind.RegularFile
}

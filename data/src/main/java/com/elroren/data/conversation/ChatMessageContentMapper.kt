package com.elroren.data.conversation

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.size
import com.elroren.data.common.json.stringValue

internal const val MESSAGE_SOURCE_USER: Int = 1

internal const val MESSAGE_SOURCE_AGENT: Int = 2

internal const val MESSAGE_SOURCE_PROJECT: Int = 3

internal fun displayChatMessageContent(
    rawContent: String,
    contentJson: DataJsonValue.ObjectValue?,
    source: Int?,
): String {
    // Only agent messages with parsed JSON are rewritten; all other messages show their raw
    // content.
    if (contentJson == null || source != MESSAGE_SOURCE_AGENT) return rawContent

    // A reply field wins even when it is blank, and a blank reply shows as empty.
    val messageData = contentJson.objectValue("message_data")
    messageData
        ?.objectValue("reply")
        ?.stringValueOrBlank("content")
        ?.let { return it.ifBlank { "" } }
    (messageData?.objectValue("video_project_action")?.stringValue("content")
        ?: messageData?.objectValue("turn_end")?.stringValue("completion_content")
        ?: messageData?.objectValue("turn_end")?.stringValue("final_result")
        ?: generatedMediaPlaceholder(messageData))
        ?.let { return it }

    // A structured payload with nothing displayable shows as empty rather than as the raw content.
    if (contentJson.stringValue("message_type") != null || messageData != null) return ""

    return rawContent
}

private fun generatedMediaPlaceholder(messageData: DataJsonValue.ObjectValue?): String? {
    if (messageData == null) return null
    return when {
        // Checked in the order image, audio, video; the first non-empty list picks the
        // placeholder.
        messageData.objectValue("video_project_image").hasGeneratedItems("image_info_list") ->
            "[图片]"
        messageData.objectValue("video_project_audio").hasGeneratedItems("audio_info_list") ->
            "[音频]"
        messageData.objectValue("video_project_video").hasGeneratedItems("video_info_list") ->
            "[视频]"
        else -> null
    }
}

private fun DataJsonValue.ObjectValue?.hasGeneratedItems(name: String): Boolean =
    (this?.arrayValue(name)?.size ?: 0) > 0

/**
 * Numbers and booleans are returned as text; any other kind gives null.
 */
internal fun DataJsonValue.ObjectValue.stringValueOrBlank(name: String): String? =
    when (val value = fields[name]) {
        is DataJsonValue.StringValue -> value.value
        is DataJsonValue.NumberValue -> value.value
        is DataJsonValue.BooleanValue -> value.value.toString()
        else -> null
    }

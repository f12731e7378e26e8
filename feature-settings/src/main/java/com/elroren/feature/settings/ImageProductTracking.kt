/*
 * Builds string-keyed property maps for image tracking events and sends them through an
 * ImageProductTrackingReporter. Each report extension first builds its map with the matching
 * properties function, then hands it to reportSafely, so a failing reporter never reaches the
 * caller. Template type strings become tracking labels through imageEditFileAction, and
 * imageQueryFromTitle builds on that mapping.
 */
package com.elroren.feature.settings

import java.util.concurrent.CancellationException

/**
 * Reporter that drops every event, for callers that need a reporter but no tracking.
 */
val NoopImageProductTrackingReporter = ImageProductTrackingReporter { _, _ -> }

fun ImageProductTrackingReporter.reportSafely(event: String, properties: Map<String, String>) {
    try {
        report(event, properties)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Reporting failures are ignored so tracking never breaks the caller.
    }
}

/**
 * Only the file name and URI vary here; the action and source are fixed.
 */
fun imageCollectionEntranceProperties(
    fileName: String,
    fileUri: String,
): Map<String, String> = mapOf(
    "file_uri" to fileUri,
    "action" to "collect_entrance_show",
    "collection_source" to "task_result_file",
    "collection_title" to fileName,
)

/**
 * Uses the same source and title keys as the entrance map, but the caller picks the action and
 * supplies a task id.
 */
fun imageCollectionActionProperties(
    action: String,
    taskId: String,
    fileName: String,
    fileUri: String,
): Map<String, String> = mapOf(
    "task_id" to taskId,
    "collection_source" to "task_result_file",
    "collection_title" to fileName,
    "file_uri" to fileUri,
    "action" to action,
)

fun imageSpaceFileActionProperties(
    taskId: String,
    fileName: String,
    fileUri: String,
    fileAction: String,
    from: String,
    imageEditAction: String? = null,
    editSendSuccess: Boolean? = null,
    downloadFileAction: String? = null,
): Map<String, String> = buildMap {
    put("task_id", taskId)
    put("file_name", fileName)
    put("file_type", "image")
    put("uri", fileUri)
    put("file_action", fileAction)
    // A blank origin falls back to "image_detail", so " " is recorded as "image_detail".
    put("from", from.ifBlank { "image_detail" })
    // Optional keys are left out when null or blank; editSendSuccess is written as "true" or
    // "false".
    imageEditAction?.takeIf { it.isNotBlank() }?.let { put("image_edit_action", it) }
    editSendSuccess?.let { put("if_edit_send_success", it.toString()) }
    downloadFileAction?.takeIf { it.isNotBlank() }?.let { put("download_file_action", it) }
}

fun ImageProductTrackingReporter.reportSpaceFileAction(
    taskId: String,
    fileName: String,
    fileUri: String,
    fileAction: String,
    from: String,
    imageEditAction: String? = null,
    editSendSuccess: Boolean? = null,
    downloadFileAction: String? = null,
) {
    reportSafely(
        event = "space_file_action",
        properties = imageSpaceFileActionProperties(
            taskId = taskId,
            fileName = fileName,
            fileUri = fileUri,
            fileAction = fileAction,
            from = from,
            imageEditAction = imageEditAction,
            editSendSuccess = editSendSuccess,
            downloadFileAction = downloadFileAction,
        ),
    )
}

fun ImageProductTrackingReporter.reportQuerySubmit(
    queryId: String,
    fromTitle: String,
    fromVoice: Boolean = false,
) {
    // The event name is fixed here; only the property values change between calls.
    reportSafely(
        event = "query_submit",
        properties = imageQuerySubmitProperties(
            queryId = queryId,
            fromTitle = fromTitle,
            fromVoice = fromVoice,
        ),
    )
}

fun imageQuerySubmitProperties(
    queryId: String,
    fromTitle: String,
    fromVoice: Boolean = false,
): Map<String, String> = mapOf(
    "query_id" to queryId,
    "from_type" to "edit_image",
    "from_title" to fromTitle,
    "from_voice" to if (fromVoice) "1" else "0",
)

fun imageInputAreaClickProperties(): Map<String, String> = mapOf(
    "action" to "click",
    "component" to "chatbox",
)

/**
 * Unknown template types pass through unchanged, so "crop" yields "crop".
 */
fun imageEditFileAction(templateType: String): String = when (templateType) {
    "remove_background_inpaint", "remove_background" -> "remove_background"
    "text_replace" -> "change_text"
    "redraw" -> "partical_modify"
    "template_chat" -> "change_template"
    "chat" -> "chat"
    "clear" -> "clarify"
    "inpainting" -> "clear"
    "livephoto" -> "image_move"
    "edit_image_app" -> "chat_edit_image"
    else -> templateType
}

/**
 * "chat" yields "direct_image" here but "chat" from imageEditFileAction; other types delegate, so
 * "text_replace" yields "change_text".
 */
fun imageQueryFromTitle(templateType: String): String = when (templateType) {
    "edit_image_app", "chat" -> "direct_image"
    else -> imageEditFileAction(templateType)
}

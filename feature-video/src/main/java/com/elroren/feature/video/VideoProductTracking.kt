/*
 * Builds string property maps for video tracking events: project collaboration, chat file actions,
 * space downloads and the no-brand export subscription. Most keys have fixed values. The chat file
 * map derives file_type from the file name's extension.
 */
package com.elroren.feature.video

fun videoProjectCollaborationTrackingProperties(
    action: String,
    component: String,
    componentTitle: String,
    projectId: String,
): Map<String, String> = buildMap {
    put("action", action)
    put("component", component)
    put("component_title", componentTitle)
    put("project_id", projectId)
    // session_id repeats projectId, because collaboration events get no separate session value.
    put("session_id", projectId)
    put("from_position", "query_page")
    put("from_type", "video")
    put("member_type", "user")
}

fun videoClawFileActionProperties(
    action: String,
    fileName: String,
    sessionId: String,
    messageId: String = "",
    from: String = "chat_file",
    downloadFileType: String? = null,
): Map<String, String> = buildMap {
    put("file_action", action)
    put("file_name", fileName)
    put("file_type", videoTrackingFileType(fileName))
    // download_file_type is added only when given. Every other key is always present, and
    // message_id may be empty.
    if (downloadFileType != null) {
        put("download_file_type", downloadFileType)
    }
    put("session_id", sessionId)
    put("message_id", messageId)
    put("from", from)
}

/**
 * file_type is fixed to video here, unlike the chat file map, which derives it from the name.
 */
fun videoSpaceFileDownloadProperties(
    fileName: String,
    fileUri: String,
    from: String,
    taskId: String = "",
): Map<String, String> = mapOf(
    "file_action" to "download",
    "file_type" to "video",
    "file_name" to fileName,
    "uri" to fileUri,
    "task_id" to taskId,
    "from" to from,
)

fun videoNoBrandExportSubscriptionProperties(action: String, taskId: String): Map<String, String> =
    mapOf(
        "action" to action,
        "subscription_type" to "person",
        "component" to "subscription",
        "component_title" to "无品牌水印导出",
        "from_entrance" to "download_without_watermark",
        "task_id" to taskId,
    )

/**
 * Same trimming as the album extension, but with no allowed list: "a.GIF?x" gives gif, and a name
 * with no dot gives mp4.
 */
private fun videoTrackingFileType(fileName: String): String =
    fileName
        .substringBefore('?')
        .substringBefore('#')
        .substringAfterLast('/')
        .substringAfterLast('.', "")
        .lowercase()
        .ifBlank { "mp4" }

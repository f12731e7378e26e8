/*
 * Builds string-keyed property maps for file viewer tracking events, turns preview product types
 * into tracking values, and sends events through a reporter without letting failures escape. The
 * property builders have no side effects. Each returns a new map, which the caller passes to
 * reportSafely together with an event name. Optional arguments add keys only when present.
 */
package com.elroren.feature.files

import java.util.concurrent.CancellationException

/**
 * Reporter that discards every event, for use where no tracking is wired in.
 */
internal val NoopFileViewerProductTrackingReporter = FileViewerProductTrackingReporter { _, _ -> }

internal fun FileViewerProductTrackingReporter.reportSafely(
    event: String,
    properties: Map<String, String>,
) {
    // runCatching also catches CancellationException, so it is rethrown to keep coroutine
    // cancellation working; every other exception thrown by report is dropped.
    runCatching {
        report(event, properties)
    }.onFailure { error ->
        if (error is CancellationException) throw error
        // Any other tracking failure is ignored.
    }
}

internal fun fileViewerSpaceFileActionProperties(
    taskId: String,
    fileName: String,
    fileType: String,
    fileAction: String,
    fileUri: String,
    from: String,
    shareId: String? = null,
    downloadFileType: String? = null,
): Map<String, String> = buildMap {
    put("task_id", taskId)
    put("file_name", fileName)
    put("file_type", fileType)
    put("file_action", fileAction)
    put("uri", fileUri)
    // A blank from value, such as "" or "  ", is sent as "file".
    put("from", from.ifBlank { "file" })
    // Null or blank share and download type values leave their keys out instead of sending empty
    // strings.
    shareId?.takeIf(String::isNotBlank)?.let { put("share_id", it) }
    downloadFileType?.takeIf(String::isNotBlank)?.let { put("download_file_type", it) }
}

/**
 * This when has no else branch, so a new FilePreviewProductType entry needs a value here. Some
 * values differ from the entry name, such as Document giving "doc".
 */
internal fun FilePreviewProductType.productTrackingValue(): String = when (this) {
    FilePreviewProductType.Excel -> "excel"
    FilePreviewProductType.Code -> "code"
    FilePreviewProductType.Image -> "image"
    FilePreviewProductType.Markdown -> "markdown"
    FilePreviewProductType.Mdx -> "mdx"
    FilePreviewProductType.Pdf -> "pdf"
    FilePreviewProductType.Text -> "text"
    FilePreviewProductType.Document -> "doc"
    FilePreviewProductType.Web -> "web"
    FilePreviewProductType.Presentation -> "ppt"
    FilePreviewProductType.Zip -> "zip"
    FilePreviewProductType.Video -> "video"
    FilePreviewProductType.VideoScript -> "cvs"
    FilePreviewProductType.Audio -> "audio"
    FilePreviewProductType.WebDocument -> "webDoc"
    FilePreviewProductType.WebResume -> "webResume"
    FilePreviewProductType.WebPresentation -> "webPpt"
    FilePreviewProductType.WebChart -> "webChart"
    FilePreviewProductType.WebDrawio -> "webDrawio"
    FilePreviewProductType.Podcast -> "podcast"
    FilePreviewProductType.Unknown -> "unknown"
}

internal fun fileViewerPresentationPanelProperties(
    action: String,
    taskId: String,
    componentTitle: String? = null,
    subComponentTitle: String? = null,
): Map<String, String> = buildMap {
    put("action", action)
    put("component", "ppt_export_panel")
    componentTitle?.let { put("component_title", it) }
    // A sub component title also adds sub_component as "button"; null adds neither key.
    subComponentTitle?.let {
        put("sub_component", "button")
        put("sub_component_title", it)
    }
    put("task_id", taskId)
}

/**
 * Action and source are fixed, so only the file URI and name vary.
 */
internal fun fileViewerCollectionEntranceProperties(
    fileName: String,
    fileUri: String,
): Map<String, String> = mapOf(
    "file_uri" to fileUri,
    "action" to "collect_entrance_show",
    "collection_source" to "task_result_file",
    "collection_title" to fileName,
)

package com.elroren.feature.files

import androidx.compose.runtime.State
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun copyFileInnerText(
    controller: FileViewerHostedContentController?,
    copyTextToClipboard: (label: String, text: String) -> Boolean,
    displayName: String,
    isClaw: Boolean,
    productTrackingReporter: FileViewerProductTrackingReporter,
    taskId: String,
    previewPolicy: FilePreviewProductPolicy,
    previewUri: String,
    from: String,
    currentFileActionReporter: State<FileViewerActionReporter>,
    loadedText: String? = null,
) {
    // Text the viewer already read is copied as it is; else the hosted page's inner text. A null
    // text is treated as empty, so missing and blank content both show the hint and leave the
    // clipboard alone.
    val innerText = (loadedText ?: controller?.getInnerText()).orEmpty()
    if (innerText.isBlank()) {
        CozeToastManager.showText("暂无可复制内容")
        return
    }
    val copied = copyTextToClipboard(displayName, innerText)
    // The action is tracked only when the clipboard write reports success.
    if (copied) {
        reportFileAction(isClaw, productTrackingReporter, taskId, displayName, previewPolicy, previewUri, from, currentFileActionReporter, FileViewerActionTrackingValue.Duplicate)
        CozeToastManager.showText("已复制")
    } else {
        CozeToastManager.showError("复制失败")
    }
}

/**
 * Reports a file action: outside Claw as the space file action product event, and always to the
 * host's action reporter. Neither report may break the action.
 */
internal fun reportFileAction(
    isClaw: Boolean,
    productTrackingReporter: FileViewerProductTrackingReporter,
    taskId: String,
    displayName: String,
    previewPolicy: FilePreviewProductPolicy,
    previewUri: String,
    from: String,
    currentFileActionReporter: State<FileViewerActionReporter>,
    action: FileViewerActionTrackingValue,
) {
    if (!isClaw) {
        productTrackingReporter.reportSafely(
            "space_file_action",
            fileViewerSpaceFileActionProperties(
                taskId,
                displayName,
                previewPolicy.type.productTrackingValue(),
                action.wireValue,
                previewUri,
                from,
            ),
        )
    }
    runCatching { currentFileActionReporter.value.report(action) }
}

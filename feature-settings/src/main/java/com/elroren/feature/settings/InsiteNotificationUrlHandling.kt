package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.web.contract.PlatformWebPageConfig
import com.elroren.web.contract.PresentedWebPageConfig
import java.net.URI
import java.net.URLDecoder

/**
 * A link carrying a report_id opens that report's detail page. A document link (a docs or docx
 * path) opens in the document preview when it is enabled and otherwise asks to continue on a
 * desktop. Every other link opens as a web page.
 */
internal fun insiteNotificationUrlAction(url: String, documentPreviewEnabled: Boolean): InsiteNotificationUrlAction {
    val uri = runCatching { URI(url.trim()) }.getOrNull()
    val reportId = uri?.rawQuery.orEmpty().split('&')
        .firstOrNull { it.substringBefore('=') == "report_id" }
        ?.substringAfter('=', "")
        ?.let { URLDecoder.decode(it, "UTF-8") }
    if (!reportId.isNullOrBlank()) return InsiteNotificationUrlAction.OpenReportDetail(reportId)
    val isDocument = uri?.path.orEmpty().split('/').any { it == "docs" || it == "docx" }
    return when {
        !isDocument -> InsiteNotificationUrlAction.OpenWebPage(url)
        documentPreviewEnabled -> InsiteNotificationUrlAction.OpenDocumentPage(url)
        else -> InsiteNotificationUrlAction.PromptDesktop(url)
    }
}

/**
 * Reports the link click for noticeId, then routes the url. A desktop prompt is left to whoever
 * shows pendingContentUrlState: the url stays there until that prompt clears it.
 */
internal fun handleNotificationUrl(
    documentPreviewEnabled: Boolean,
    onOpenReportDetail: (String) -> Unit,
    onOpenWebPage: (PlatformWebPageConfig) -> Unit,
    onOpenDocumentPage: (PresentedWebPageConfig) -> Unit,
    productTrackingReporter: SettingsProductTrackingReporter,
    noticeId: String,
    pendingContentUrlState: MutableState<String?>,
    url: String,
) {
    productTrackingReporter.reportSafely(
        insiteNotificationTrackingEvent("click", "content_link", notificationId = noticeId),
    )
    when (val action = insiteNotificationUrlAction(url, documentPreviewEnabled)) {
        is InsiteNotificationUrlAction.OpenReportDetail -> onOpenReportDetail(action.reportId)
        is InsiteNotificationUrlAction.OpenDocumentPage -> onOpenDocumentPage(notificationDocumentPresentedPageConfig(action.url))
        is InsiteNotificationUrlAction.PromptDesktop -> pendingContentUrlState.value = action.url
        is InsiteNotificationUrlAction.OpenWebPage -> onOpenWebPage(notificationContentLinkWebPageConfig(action.url))
    }
}

/*
 * Holds what is needed to route a link tapped inside a notification's detail view and exposes it
 * as a one-argument function; every tap reuses the same constructor data, and only the url
 * changes.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.web.contract.PlatformWebPageConfig
import com.elroren.web.contract.PresentedWebPageConfig

/**
 * 通知详情内链接点击回调，转交 handleNotificationUrl 处理。
 */
internal class InsiteNotificationDetailUrlOpener(
    private val documentPreviewEnabled: Boolean,
    private val onOpenReportDetail: (String) -> Unit,
    private val onOpenWebPage: (PlatformWebPageConfig) -> Unit,
    private val onOpenDocumentPage: (PresentedWebPageConfig) -> Unit,
    private val productTrackingReporter: SettingsProductTrackingReporter,
    private val noticeId: String,
    private val pendingContentUrlState: MutableState<String?>,
) : (String) -> Unit {
    /**
     * documentPreviewEnabled and noticeId are fixed when the object is built, so a changed setting
     * or a different notice needs a new instance.
     */
    override fun invoke(url: String) {
        handleNotificationUrl(
            documentPreviewEnabled = documentPreviewEnabled,
            onOpenReportDetail = onOpenReportDetail,
            onOpenWebPage = onOpenWebPage,
            onOpenDocumentPage = onOpenDocumentPage,
            productTrackingReporter = productTrackingReporter,
            noticeId = noticeId,
            pendingContentUrlState = pendingContentUrlState,
            url = url,
        )
    }
}

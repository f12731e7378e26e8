/*
 * Packs the detail screen's navigation callbacks, tracking reporter, notice id and pending-URL
 * state into a single (String) -> Unit, so a tapped link only has to supply its URL; all routing
 * decisions are made in handleNotificationUrl.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.web.contract.PlatformWebPageConfig
import com.elroren.web.contract.PresentedWebPageConfig

internal class InsiteNotificationDetailDocumentUrlOpener(
    private val documentPreviewEnabled: Boolean,
    private val onOpenReportDetail: (String) -> Unit,
    private val onOpenWebPage: (PlatformWebPageConfig) -> Unit,
    private val onOpenDocumentPage: (PresentedWebPageConfig) -> Unit,
    private val productTrackingReporter: SettingsProductTrackingReporter,
    private val noticeId: String,
    private val pendingContentUrlState: MutableState<String?>,
) : (String) -> Unit {
    /**
     * Each call forwards the fixed constructor values plus the tapped url; the class holds nothing
     * mutable except pendingContentUrlState, which is passed on as MutableState and can therefore
     * be written by handleNotificationUrl.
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

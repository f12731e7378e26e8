/*
 * Shows one notice, picked by key for the current account and generation, and opens a detail
 * handle from the shared cache while the screen is composed. Once both the notice and the handle
 * exist, they go to the cache's mark-read step. The notice and the handle are remembered per
 * owner, so switching account or generation re-reads the notice and swaps the handle, closing the
 * old one. The jump-link opener is given pendingContentUrl, and anything it stores there is
 * printed under the content as a desktop prompt.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.notification.NotificationRepository
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.contract.PlatformWebPageConfig
import com.elroren.web.contract.PresentedWebPageConfig

/**
 * One insite notification, read from the detail cache the list filled for the same account and
 * generation. Opening an unread notice marks it read through the cache; the jump link goes through
 * [handleNotificationUrl] (report detail, document page, web page or desktop prompt).
 */
@Composable
fun InsiteNotificationDetailScreen(
    authRepository: AuthRepository,
    notificationRepository: NotificationRepository,
    accountScopeGeneration: Long,
    key: String,
    onBack: () -> Unit,
    onOpenMessageReport: (String) -> Unit,
    docsWebPageConfigOpener: (PlatformWebPageConfig) -> Unit,
    docsWebPageAction: (PresentedWebPageConfig) -> Unit,
    docsPreviewEnabled: Boolean,
    technicalReporter: InsiteNotificationTechnicalReporter,
    productTracking: SettingsProductTrackingReporter,
) {
    // This scope, not the effect's own, goes to the mark-read step, so work launched there is
    // cancelled when the screen leaves composition but not when the effect restarts.
    val scope = rememberCoroutineScope()
    // Rebuilt on every recomposition, with an empty accountId when there is no identity; it keys
    // the remembered notice and detail handle below.
    val owner = InsiteNotificationDetailCacheOwner(
        accountId = authRepository.accountSessionState.value.identity?.userId.orEmpty(),
        sessionGeneration = accountScopeGeneration,
    )
    // Null when the cache holds nothing for this owner and key, which leads to the empty state;
    // being remembered, it is not re-read until owner or key changes.
    val notice = remember(owner, key) { insiteNotificationDetailCache.get(owner, key) }
    val pendingContentUrl = remember(key) { mutableStateOf<String?>(null) }
    val detail = remember(owner) { insiteNotificationDetailCache.openDetail(owner) }
    // onDispose runs for the old handle when detail changes and when the screen leaves, so each
    // opened handle is closed.
    DisposableEffect(detail) { onDispose { detail?.close() } }
    // Restarts whenever detail or notice changes, and marks read only when both are present.
    LaunchedEffect(detail, notice) {
        if (detail != null && notice != null) {
            insiteNotificationDetailCache.markReadIfNeeded(detail, notice, scope) { id ->
                notificationRepository.markInsiteNotificationsRead(noticeIds = listOf(id))
            }
        }
    }
    val openUrl = remember(key, docsPreviewEnabled, onOpenMessageReport, docsWebPageConfigOpener, docsWebPageAction) {
        InsiteNotificationDetailDocumentUrlOpener(
            documentPreviewEnabled = docsPreviewEnabled,
            onOpenReportDetail = onOpenMessageReport,
            onOpenWebPage = docsWebPageConfigOpener,
            onOpenDocumentPage = docsWebPageAction,
            productTrackingReporter = productTracking,
            noticeId = key,
            pendingContentUrlState = pendingContentUrl,
        )
    }
    SettingsScaffold(title = notice?.senderName.orEmpty().ifBlank { "消息详情" }, onBack = onBack) {
        SettingsPageColumn {
            // Returning from the column lambda skips everything below, so notice is non-null from
            // here on.
            if (notice == null) {
                SettingsEmptyState(icon = CozeIcons.circleAlert, title = "消息不存在", message = "请返回消息列表后重试")
                return@SettingsPageColumn
            }
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = formatSettingsUtc8DateTimeWithSeconds(notice.createTimeMillis),
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
                Text(text = notice.content, color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
                if (notice.jumpLink.isNotBlank()) {
                    TextButton(onClick = { openUrl(notice.jumpLink) }) { Text("查看详情") }
                }
                pendingContentUrl.value?.let { url ->
                    Text(text = "请在电脑端打开：$url", color = SettingsSecondaryText, style = CozeTokens.Typography.xs12)
                }
            }
        }
    }
}

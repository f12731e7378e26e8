package com.elroren.feature.coding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingPreviewShareInfo
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

/**
 * Share sheet with three states: share ability not yet loaded (skeleton or error with retry), no
 * tab offered (unsupported notice), or the tab content. The expiry picker opens as a separate
 * sheet rendered after this one.
 */
@Composable
private fun PreviewShareSheet(
    projectId: String,
    projectType: CodingProjectType?,
    shareInfo: CodingPreviewShareInfo,
    loading: Boolean,
    errorText: String?,
    projectShareState: CodingProjectShareUiState? = null,
    projectShareAccessLoading: Boolean = false,
    projectShareAccessError: String? = null,
    onSelectTab: (CodingProjectShareTab) -> Unit = {},
    onRetryProjectShare: () -> Unit = {},
    onUpdateProjectShare: (CodingProjectShareUpdate) -> Unit = {},
    onRetry: () -> Unit,
    onCopyText: (String, CodingProjectShareTab) -> Unit,
    qrCodesSaving: Boolean,
    onSaveQrCodes: (List<String>) -> Unit,
    onDismiss: () -> Unit,
    onDeploy: () -> Unit
) {
    // A null share state gives an empty list, so activeTab is also null; the null state is handled
    // first below.
    val availableTabs = projectShareState?.availableTabs.orEmpty()
    // The stored tab is kept only while it is still offered; otherwise the first available tab is shown.
    val activeTab = projectShareState?.activeTab?.takeIf { it in availableTabs } ?: availableTabs.firstOrNull()
    // Keyed on projectId, so an open expiry picker closes when the sheet switches to another
    // project.
    var expiryPickerVisible by remember(projectId) { mutableStateOf(false) }
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        background = settingsCardBackground,
        contentWindowInsets = null,
        contentBottomPadding = CozeTokens.Spacing.s6
    ) {
        val spacing = CozeTokens.Spacing
        val typography = CozeTokens.Typography
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = spacing.s3),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "分享",
                    modifier = Modifier.align(Alignment.Center),
                    color = settingsPrimaryText,
                    style = typography.lg18Medium
                )
                // Circular close button; it calls the same onDismiss as dismissing the sheet
                // itself.
                Surface(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(40.dp)
                        .clickable(onClick = onDismiss),
                    shape = CircleShape,
                    color = settingsSubtleBackground
                ) {}
            }
            Column(
                modifier = Modifier.padding(start = spacing.s4, end = spacing.s4, bottom = 36.dp),
                verticalArrangement = Arrangement.spacedBy(spacing.s4),
                horizontalAlignment = Alignment.Start
            ) {
                // A null share state means the share ability is not available yet: a skeleton
                // while loading, otherwise an error with a retry.
                if (projectShareState == null) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(200.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        if (projectShareAccessLoading) {
                            PageLoadingSkeleton(
                                layout = PageLoadingSkeletonLayout.Detail,
                                modifier = Modifier.fillMaxSize(),
                                contentDescription = "分享能力加载中"
                            )
                        } else {
                            // The caller's error text is preferred; the fixed message covers a
                            // failure that carries no text.
                            Text(
                                text = projectShareAccessError ?: "分享能力加载失败",
                                color = settingsMutedText,
                                style = typography.sm14
                            )
                            Spacer(Modifier.height(spacing.s3))
                            CozeButton(
                                variant = ButtonVariant.Outline,
                                onClick = onRetryProjectShare
                            ) {
                                Text(text = "重试")
                            }
                        }
                    }
                } else if (activeTab == null) {
                    Text(
                        text = "当前项目暂不支持分享",
                        color = settingsMutedText,
                        style = typography.sm14
                    )
                } else {
                    // The tab row appears only when there is a choice; a single tab shows its
                    // content directly.
                    if (availableTabs.size > 1) {
                        PreviewShareTabs(
                            tabs = availableTabs,
                            selectedTab = activeTab,
                            onSelect = onSelectTab
                        )
                    }
                    when (activeTab) {
                        CodingProjectShareTab.Project -> {
                            if (projectShareState != null) {
                                PreviewProjectShareContent(
                                    projectId = projectId,
                                    state = projectShareState,
                                    onRetry = onRetryProjectShare,
                                    onUpdate = onUpdateProjectShare,
                                    onCopyLink = { url -> onCopyText(url, CodingProjectShareTab.Project) },
                                    onEditExpiry = { expiryPickerVisible = true }
                                )
                            }
                        }
                        CodingProjectShareTab.Artifact -> PreviewArtifactShareContent(
                            projectType = projectType,
                            shareInfo = shareInfo,
                            loading = loading,
                            errorText = errorText,
                            onRetry = onRetry,
                            onCopyText = { text -> onCopyText(text, CodingProjectShareTab.Artifact) },
                            qrCodesSaving = qrCodesSaving,
                            onSaveQrCodes = onSaveQrCodes,
                            onDeploy = onDeploy
                        )
                    }
                }
            }
        }
    }
    val shareConfig = projectShareState?.projectConfig
    // The picker needs the current expiry, so it is not rendered without a project config, even
    // when the flag is set.
    if (expiryPickerVisible && shareConfig != null) {
        PreviewShareExpirySheet(
            expiry = shareConfig.expiry,
            onDismiss = { expiryPickerVisible = false },
            onSelect = { expiry ->
                expiryPickerVisible = false
                onUpdateProjectShare(CodingProjectShareUpdate.Expiry(expiry))
            }
        )
    }
}

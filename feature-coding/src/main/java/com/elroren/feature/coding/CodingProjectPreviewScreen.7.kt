package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

@Composable
private fun PreviewProjectShareContent(
    projectId: String,
    state: CodingProjectShareUiState,
    onRetry: () -> Unit,
    onUpdate: (CodingProjectShareUpdate) -> Unit,
    onCopyLink: (String) -> Unit,
    onExpiryClick: () -> Unit,
) {
    // The skeleton appears only on the first load, while no config exists yet. If a reload starts
    // once a config is present, the last config stays on screen instead of being replaced by the
    // skeleton.
    if (state.projectConfigLoading && state.projectConfig == null) {
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.Detail,
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentDescription = "分享配置加载中",
        )
        return
    }
    val config = state.projectConfig
    // This point is reached with a null config only when loading has stopped, so the failure text
    // and retry are shown. A null error message falls back to the generic failure text.
    if (config == null) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = state.projectConfigLoadError ?: "分享配置加载失败",
                color = settingsMutedText,
                style = CozeTokens.Typography.sm14,
            )
            Spacer(Modifier.height(CozeTokens.Spacing.s3))
            CozeButton(variant = ButtonVariant.Outline, onClick = onRetry) {
                Text(text = "重试")
            }
        }
        return
    }
    // Any in-flight update counts as pending, whichever setting it changes. It puts the visibility
    // buttons into their loading state and locks the expiry picker and the error retry, which
    // stops a second request from being sent while one is still outstanding.
    val pending = state.pendingUpdate != null
    // The link is built from projectId alone, not from the loaded config. The row and the copy
    // button both receive this same value.
    val shareUrl = codingProjectShareUrl(projectId)
    Column(horizontalAlignment = Alignment.Start) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = settingsCardBackground,
        ) {
            Row(
                modifier = Modifier.padding(CozeTokens.Spacing.s4),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "公开可见",
                        color = settingsPrimaryText,
                        style = CozeTokens.Typography.base16.copy(
                            fontWeight = FontWeight.Medium,
                            lineHeight = 16.sp,
                        ),
                    )
                    Text(
                        text = "开启后，获得沙箱链接的用户可访问项目",
                        color = settingsMutedText,
                        style = CozeTokens.Typography.sm14.copy(lineHeight = 14.sp),
                    )
                }
            }
        }
        Spacer(Modifier.height(CozeTokens.Spacing.s3))
        if (config.isPublic) {
            Column(
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Turning visibility off sends PublicVisible(false). Loading follows the
                    // pending flag, and enabled follows edit rights only. The remembered lambda is
                    // keyed on onUpdate, so it keeps the same identity until the callback changes.
                    PreviewShareFlatButton(
                        text = "取消公开可见",
                        contentColor = settingsDangerText,
                        containerColor = settingsCardBackground,
                        height = 38.dp,
                        borderWidth = 0.5.dp,
                        border = BorderStroke(1.dp, settingsBorderColor),
                        loading = pending,
                        enabled = state.canEditProjectShare,
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                            )
                        },
                        onClick = remember(onUpdate) { { onUpdate(CodingProjectShareUpdate.PublicVisible(false)) } },
                    )
                    Text(
                        text = "取消“公开可见”后，项目不可被他人访问。",
                        color = settingsMutedText,
                        style = CozeTokens.Typography.sm14.copy(
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                        ),
                    )
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "分享链接",
                        color = settingsPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 14.sp,
                        ),
                    )
                    // The lambda is keyed on both the callback and shareUrl. Without shareUrl as a
                    // key, a new projectId would keep copying the old link.
                    PreviewShareLinkRow(
                        link = shareUrl,
                        onClick = remember(onCopyLink, shareUrl) { { onCopyLink(shareUrl) } },
                    )
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "公开访问有效期",
                        color = settingsPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 14.sp,
                        ),
                    )
                    // The picker can only be opened with edit rights and while no update is
                    // pending. That keeps the user from changing the expiry while another change
                    // is still in flight.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .clickable(
                                enabled = state.canEditProjectShare && !pending,
                                onClick = onExpiryClick,
                            ),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        color = previewShareControlBackground,
                        border = BorderStroke(1.dp, settingsBorderColor),
                        elevation = 0.dp,
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = CozeTokens.Spacing.s3),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The label uses effectiveExpiryType rather than any raw stored value.
                            // It is limited to one line so that a long label ellipsizes instead of
                            // pushing the arrow out of the 36dp row.
                            Text(
                                modifier = Modifier.weight(1f),
                                text = codingProjectShareExpiryLabel(config.effectiveExpiryType),
                                color = settingsPrimaryText,
                                style = CozeTokens.Typography.sm14.copy(fontSize = 12.sp),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            Icon(
                                imageVector = Icons.Filled.KeyboardArrowDown,
                                contentDescription = "选择公开访问有效期",
                                tint = settingsPrimaryText,
                                modifier = Modifier.size(16.dp),
                            )
                        }
                    }
                    // The current time is read while this composes, not on a timer here. The
                    // remaining-time text therefore changes only when this content recomposes.
                    Text(
                        text = codingProjectShareExpiryText(config, currentCodingTimeMillis()),
                        color = settingsMutedText,
                        style = CozeTokens.Typography.sm14.copy(
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                        ),
                    )
                }

                // Copying needs neither edit rights nor an idle state, so it stays available while
                // an update is pending.
                PreviewShareFlatButton(
                    text = "复制链接",
                    contentColor = settingsActionContent,
                    containerColor = previewSharePrimaryBackground,
                    height = 44.dp,
                    onClick = remember(onCopyLink, shareUrl) { { onCopyLink(shareUrl) } },
                )
            }
        } else {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                // Turning visibility on sends PublicVisible(true), with the same loading and
                // enabled rules as the cancel button.
                CozeButton(
                    modifier = Modifier.fillMaxWidth(),
                    variant = ButtonVariant.Outline,
                    loading = pending,
                    enabled = state.canEditProjectShare,
                    onClick = remember(onUpdate) { { onUpdate(CodingProjectShareUpdate.PublicVisible(true)) } },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Filled.Add,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                        )
                    },
                ) {
                    Text(text = "设为“公开可见”")
                }
                Text(
                    text = "设为“公开可见”后，获得沙箱链接的用户可访问项目。",
                    color = settingsMutedText,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }
        // The update error is shown below whichever branch is active. A failed toggle is reported
        // whether visibility is currently on or off.
        state.updateError?.let { updateError ->
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = updateError,
                    color = settingsDangerText,
                    style = CozeTokens.Typography.sm14,
                )
                // Retry is offered only when a failed update was recorded. It resends that exact
                // update through onUpdate and is blocked while another update is pending.
                state.retryUpdate?.let { retry ->
                    CozeButton(
                        variant = ButtonVariant.Outline,
                        enabled = state.canEditProjectShare && !pending,
                        onClick = remember(retry, onUpdate) { { onUpdate(retry) } },
                    ) {
                        Text(text = "重试")
                    }
                }
            }
        }
    }
}

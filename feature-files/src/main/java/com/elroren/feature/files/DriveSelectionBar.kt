/*
 * Renders the bottom action bar shown while files are being multi-selected, offering cancel,
 * delete and download. The composable holds no state of its own: the caller supplies the selection
 * count and a busy flag, and taps go straight to the three callbacks.
 * `driveSelectionBarDescription` turns the same count into the accessibility label for the whole
 * bar, so the spoken summary and button enablement both follow `selectedCount`. While `busy` is
 * true, all three actions are disabled.
 */
package com.elroren.feature.files

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * `deleteEnabled` lets the caller block only deletion while download stays usable. It defaults to
 * true, so existing call sites keep delete governed by count and busy alone.
 */
@Composable
fun DriveSelectionBar(
    selectedCount: Int,
    busy: Boolean,
    onDelete: () -> Unit,
    onDownload: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    deleteEnabled: Boolean = true,
) {
    // Modifier order matters here. The gradient background comes before every padding, so it
    // paints the padded area and the navigation-bar inset too. The top padding of s4 leaves a
    // transparent-to-page fade above the pill, so list content appears to dissolve into the bar.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .testTag("drive-selection-bar-root")
            .semantics {
                // This is recomputed on each recomposition, so the label tracks the live count.
                // For example, selecting 3 files gives the "3 files selected" text.
                contentDescription = driveSelectionBarDescription(
                    selectedCount = selectedCount,
                )
            }
            .background(Brush.verticalGradient(listOf(Color.Transparent, FilesPageBackground)))
            .padding(top = CozeTokens.Spacing.s4)
            .navigationBarsPadding()
            .padding(
                start = CozeTokens.Spacing.s4,
                end = CozeTokens.Spacing.s4,
                bottom = CozeTokens.Spacing.s2,
            ),
    ) {
        // The pill has a fixed height of 67 app units. The card color at 0.92 alpha lets content
        // underneath show faintly through it.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(67)),
            shape = CircleShape,
            color = FilesCardBackground.copy(alpha = 0.92f),
            border = BorderStroke(1.dp, FilesBorderColor),
            elevation = 8.dp,
        ) {
            Row(
                modifier = Modifier.padding(
                    horizontal = CozeTokens.Spacing.app(12),
                    vertical = CozeTokens.Spacing.app(4),
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
            ) {
                // `weight(1f)` gives this box all width left over beside the fixed 182-unit button
                // group, which keeps Cancel pinned to the start edge.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // Cancel is disabled while busy, so the selection cannot be cleared in the
                    // middle of an operation. It stays enabled with zero items selected, so the
                    // user can always leave selection mode otherwise.
                    Text(
                        text = "取消",
                        color = FilesPrimaryText,
                        style = CozeTokens.Typography.lg18Medium,
                        modifier = Modifier
                            .testTag("drive-selection-bar-cancel")
                            .semantics { contentDescription = "取消选择" }
                            .cozeClickable(
                                enabled = !busy,
                                role = Role.Button,
                                onClick = onCancel,
                            )
                            .padding(horizontal = CozeTokens.Spacing.app(8)),
                    )
                }
                // The group width is fixed. Delete takes its own intrinsic width, and Download's
                // `weight(1f)` fills whatever remains of the 182 units after the 12-unit gap.
                Row(
                    modifier = Modifier.width(CozeTokens.Spacing.app(182)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                ) {
                    // The empty content lambda makes this an icon-only button, so the semantics
                    // description is its only label. It needs all three conditions: for example, 2
                    // selected, not busy, but `deleteEnabled` false leaves it disabled.
                    CozeButton(
                        onClick = onDelete,
                        variant = ButtonVariant.Outline,
                        size = ButtonSize.Large,
                        shape = CircleShape,
                        enabled = selectedCount > 0 && !busy && deleteEnabled,
                        modifier = Modifier
                            .testTag("drive-selection-bar-delete")
                            .semantics { contentDescription = "删除已选文件" },
                        leadingIcon = {
                            Icon(
                                painter = painterResource(R.drawable.coze_icon_chat_header_delete_more_action),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = CozeTheme.colorScheme.text1,
                            )
                        },
                    ) {}
                    // Unlike Delete, this button ignores `deleteEnabled`. `busy` both disables it
                    // and is passed as its loading flag.
                    CozeButton(
                        onClick = onDownload,
                        variant = ButtonVariant.Primary,
                        size = ButtonSize.Large,
                        shape = CircleShape,
                        loading = busy,
                        enabled = selectedCount > 0 && !busy,
                        leadingIcon = {
                            Icon(
                                painter = painterResource(R.drawable.coze_icon_download),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = CozeTheme.colorScheme.bg1,
                            )
                        },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("drive-selection-bar-download")
                            .semantics { contentDescription = "下载已选文件" },
                    ) {
                        Text(
                            text = "下载",
                            style = CozeTokens.Typography.lg18Medium,
                            color = CozeTheme.colorScheme.bg1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Only a positive count is interpolated into the text. Zero, or any negative value, falls through
 * to the "no files selected" string.
 */
fun driveSelectionBarDescription(selectedCount: Int): String {
    return if (selectedCount > 0) {
        "已选择 $selectedCount 个文件"
    } else {
        "未选择文件"
    }
}

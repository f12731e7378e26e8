/*
 * Two bottom sheets for exporting files, each drawn inside the same-window overlay portal on a
 * fixed-height panel. FileViewerExportSheet shows one tappable tile per export format and passes
 * the tapped format to onSelect; the panel's own dismiss and close go to onDismiss.
 * ShareTaskExportProgressSheet shows the exporting file's icon, a status line with an inline
 * percentage and a determinate or indeterminate bar; dismissing it goes to onCancel. Both pass
 * visible = true, so whether a sheet is on screen depends only on whether the caller composes it.
 */
package com.elroren.feature.files

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.file.FilePreviewExportFormat
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * 导出格式选择弹层。
 *
 * @param formats 可导出的格式列表
 * @param onDismiss 关闭弹层
 * @param onSelect 选择格式回调
 */
@Composable
fun FileViewerExportSheet(
    formats: List<FilePreviewExportFormat>,
    onDismiss: () -> Unit,
    onSelect: (FilePreviewExportFormat) -> Unit,
) {
    // The bottom navigation-bar inset is read in pixels and converted to dp with the current
    // density, then added to the base height. A 24dp inset makes the panel 24dp taller than the
    // token height, so the tiles are not covered by the navigation bar.
    CozeSameWindowOverlayPortal {
        val navBottomDp = with(LocalDensity.current) {
            WindowInsets.navigationBars.getBottom(this).toDp()
        }
        val panelHeight = CozeTokens.Spacing.app(220) + navBottomDp
        // A tile tap only calls onSelect; closing the sheet after a choice is left to the caller
        // through onDismiss or by no longer composing it.
        CozeBasicPanel(
            visible = true,
            onDismiss = onDismiss,
            title = "导出",
            // The panel's close action stands for the sheet's bottom "关闭" action.
            showClose = true,
            closeContentDescription = "关闭",
            panelHeight = BasicPanelHeight.Fixed(panelHeight),
            contentPadding = PaddingValues(CozeTokens.Spacing.app(16)),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                verticalAlignment = Alignment.Top,
            ) {
                // Tiles follow list order and each takes weight 1f, so they split the row width
                // equally: three formats get a third each, minus the 8-unit gaps. More formats
                // make each tile narrower rather than wrapping, and an empty list leaves an empty
                // row.
                formats.forEach { format ->
                    val extension = format.name.lowercase()
                    // One shape value is passed to both the border and the Surface, so the outline
                    // follows the same rounded corners as the tile's clip and fill.
                    val shape = RoundedCornerShape(CozeTokens.Spacing.app(16))
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .height(CozeTokens.Spacing.app(96))
                            .border(width = 1.dp, color = FilesBorderColor, shape = shape)
                            .cozeClickable(
                                role = Role.Button,
                                onClick = { onSelect(format) },
                            ),
                        shape = shape,
                        color = FilesSubtleBackground,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(
                                CozeTokens.Spacing.app(8),
                                Alignment.CenterVertically,
                            ),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The icon's content description is null because the extension label
                            // below already names the tile.
                            ProductFileIcon(
                                replayProductFileIconUrl("file.$extension"),
                                null,
                                modifier = Modifier.size(CozeTokens.Spacing.app(32)),
                            )
                            Text(
                                text = extension.uppercase(),
                                color = FilesPrimaryText,
                                style = CozeTokens.Typography.xs12,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 文件导出进度弹层。
 *
 * - 布局为 icon + 主文案 + 进度条 + 行内百分比
 * - 百分比拼在主文案末尾，不单独占一行
 *
 * @param progress [0,1]；为 null 时使用无限进度条
 * @param onCancel 取消导出点击回调
 */
@Composable
fun ShareTaskExportProgressSheet(
    fileName: String,
    progress: Float?,
    onCancel: () -> Unit,
) {
    // Dismissing this panel, by its close action or otherwise, calls onCancel, so closing the
    // sheet is treated as cancelling the export.
    CozeSameWindowOverlayPortal {
        CozeBasicPanel(
            visible = true,
            onDismiss = onCancel,
            title = "导出中",
            // The panel's close action stands for the sheet's bottom "取消导出" action.
            showClose = true,
            closeContentDescription = "取消导出",
            panelHeight = BasicPanelHeight.Fixed(200.dp),
            panelColor = BasicPanelColor.Grey,
            contentPadding = PaddingValues(16.dp),
            backgroundColor = Color.Transparent,
        ) {
            // The panel is grey with a transparent content background, so this rounded card is the
            // only filled area behind the row.
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = FilesCardBackground,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is picked from the real file name, so its extension decides the
                    // icon. The file name is not otherwise shown.
                    ProductFileIcon(
                        replayProductFileIconUrl(fileName),
                        null,
                        modifier = Modifier.size(32.dp),
                    )
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // The ratio is clamped and then truncated, not rounded. 0.257 becomes 25
                        // and "（25%）", 1.3 becomes 100, and -0.2 becomes 0. A null progress gives
                        // an empty suffix, so the line reads just "正在导出文件".
                        val percentText = progress?.let { p ->
                            val percent = (p.coerceIn(0f, 1f) * 100f).toInt()
                            "（$percent%）"
                        }.orEmpty()
                        Text(
                            text = "正在导出文件$percentText",
                            color = FilesPrimaryText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // A null progress selects the indeterminate bar. Any number selects the
                        // determinate bar, which uses the same clamp as the text, so the bar and
                        // the percentage agree.
                        if (progress == null) {
                            LinearProgressIndicator(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(8.dp),
                                color = CozeTokens.Palette.Brand.brand3,
                                backgroundColor = FilesPageBackground,
                            )
                        } else {
                            LinearProgressIndicator(
                                progress = progress.coerceIn(0f, 1f),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(8.dp),
                                color = CozeTokens.Palette.Brand.brand3,
                                backgroundColor = FilesPageBackground,
                            )
                        }
                    }
                }
            }
        }
    }
}

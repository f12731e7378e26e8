package com.elroren.ui.components.basicpanel

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme

/**
 * 基础 Panel 的内容内边距。
 */
private val BasicPanelContentPadding = 0.dp

/** BasicPanel 顶部拖拽条距 Panel 顶部的距离。 */
private val BasicPanelIndicatorTopPadding = 0.dp

/** BasicPanel 顶部拖拽条的长度。 */
private val BasicPanelIndicatorWidth = 0.dp

/** BasicPanel 顶部拖拽条的高度。 */
private val BasicPanelIndicatorHeight = 0.dp

/**
 * 底部面板的根容器，负责统一处理背景、圆角、滚动和高度策略。
 *
 * [modifier] 处理布局尺寸，[fillMaxHeight] 控制是否展开到可用高度，
 * [statusBarPadding] 控制是否把内容顶到状态栏以下。
 *
 * ## 布局结构
 * ```
 * ┌─ Box (leadingModifier + modifier) ──────────┐
 * │  ┌─ Column ────────────────────────────────┐ │
 * │  │  Box (headerModifier + header)          │ │
 * │  │  Box (content + contentPadding)         │ │
 * │  │  Spacer (spacerHeight)                  │ │
 * │  └─────────────────────────────────────────┘ │
 * │  [indicator 浮层]                            │
 * └──────────────────────────────────────────────┘
 * ```
 */
@Composable
private fun BasicPanelSurface(
    modifier: Modifier,
    fillMaxHeight: Boolean,
    statusBarPadding: Boolean = false,
    backgroundColor: Color,
    cornerRadius: Dp,
    title: String?,
    header: (@Composable () -> Unit)?,
    alignment: BasicPanelTitleAlignment,
    headerPadding: Dp,
    showTitleBar: Boolean,
    centerTitle: Boolean,
    titleSpacing: Dp,
    subtitle: String?,
    showCloseButton: Boolean,
    leading: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    showIndicator: Boolean,
    contentPadding: PaddingValues?,
    scrollable: Boolean,
    spacerHeight: Dp,
    leadingModifier: Modifier,
    onClose: () -> Unit,
    onDismiss: (BasicPanelDismissRole) -> Unit,
    headerModifier: Modifier,
    content: @Composable () -> Unit,
) {
    // Header is shown whenever any of its slots has content. When none are set,
    // the top padding collapses so the panel does not reserve empty space.
    val hasHeader =
        title != null ||
            header != null ||
            showTitleBar ||
            showCloseButton ||
            leading != null ||
            trailing != null
    // Caller-supplied contentPadding replaces this default entirely, including the
    // header-dependent top value.
    val effectiveContentPadding =
        contentPadding ?: PaddingValues(
            start = BasicPanelContentPadding,
            end = BasicPanelContentPadding,
            top = if (hasHeader) 0.dp else BasicPanelContentPadding,
            bottom = BasicPanelContentPadding,
        )
    // Remembered even when scrollable is false, so the scroll position survives recompositions and
    // is kept if scrolling is switched off and back on.
    val scrollState = rememberScrollState()

    // Clip comes before background so the fill takes the rounded shape. Only the top corners are
    // rounded, since the panel is anchored at the bottom.
    Box(
        modifier = leadingModifier.then(modifier)
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = cornerRadius,
                    topEnd = cornerRadius,
                ),
            )
            .background(color = backgroundColor)
            .focusable()
            .semantics(mergeDescendants = false) {
                basicPanelSemantics(title, this)
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // statusBarsPadding is applied inside the clipped, colored Box, so the background still
        // reaches the top edge while the content starts below the status bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (fillMaxHeight) Modifier.fillMaxHeight() else Modifier)
                .then(
                    if (statusBarPadding) Modifier.statusBarsPadding() else Modifier,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(headerModifier),
                contentAlignment = Alignment.TopStart,
            ) {
                CozeBasicPanelHeader(
                    title = title,
                    header = header,
                    alignment = alignment,
                    headerPadding = headerPadding,
                    showTitleBar = showTitleBar,
                    centerTitle = centerTitle,
                    titleSpacing = titleSpacing,
                    subtitle = subtitle,
                    showCloseButton = showCloseButton,
                    leading = leading,
                    trailing = trailing,
                    onClose = onClose,
                    onDismiss = onDismiss,
                )
            }
            // weight(1f) gives this box the height left after the header and spacer, so the spacer
            // stays at the bottom of a full-height panel. Scroll is applied before padding, so the
            // padding scrolls with the content.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (fillMaxHeight) Modifier.weight(1f) else Modifier)
                    .then(if (scrollable) Modifier.verticalScroll(scrollState) else Modifier)
                    .padding(
                        effectiveContentPadding,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
            // Sits outside the scrolling box, so this bottom gap stays fixed while the content
            // scrolls.
            Spacer(Modifier.height(spacerHeight))
        }

        // Drawn after the Column in the same Box, so it overlays the header and reserves no height
        // of its own.
        if (showIndicator) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = BasicPanelIndicatorTopPadding)
                    .width(BasicPanelIndicatorWidth)
                    .height(BasicPanelIndicatorHeight)
                    .clip(RoundedCornerShape(999.dp))
                    .background(
                        color = CozeTheme.colorScheme.alphaBlack90,
                    ),
            )
        }
    }
}

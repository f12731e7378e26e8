/*
 * Renders a chip for a video project's reference material: a fixed file icon followed by
 * caller-supplied row content, no wider than 184. VideoProjectReferenceChip applies the width cap
 * and then delegates to VideoProjectReferenceChipContent. That container places the icon and a
 * weighted Box side by side, and the Box wraps an inner Row that runs the caller's RowScope
 * lambda.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// ==================================================
// Reference Chip — 视频项目参考素材 chip
// ==================================================

/** 参考 chip 最大宽度 184 */
val VIDEO_PROJECT_REFERENCE_CHIP_MAX_WIDTH = CozeTokens.Spacing.app(184)

/**
 * chip 左侧常驻图标（fileText 14，颜色 text3）。
 */
@Composable
fun VideoProjectReferenceChipIcon(
    modifier: Modifier = Modifier,
) {
    // The null content description marks the icon as decorative, so accessibility services skip
    // it.
    Icon(
        imageVector = CozeIcons.fileText,
        contentDescription = null,
        modifier = modifier.size(CozeTokens.Spacing.app(14)),
        tint = CozeTheme.colorScheme.text3,
    )
}

/**
 * chip 内部内容容器：图标 + 子内容。
 *
 * - 横向布局：`[Icon 14] + [content 包在 weight(1f, fill = false) Box 内]`
 * - 间距 4（图标 ↔ 内容）
 *
 * @param content chip 主体内容 —— 通过 RowScope DSL 布局
 */
@Composable
fun VideoProjectReferenceChipContent(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        VideoProjectReferenceChipIcon()
        // With fill = false the content takes only the width it needs, up to what is left after
        // the 14 icon and the 4 gap; under the 184 cap that is at most 184 − 14 − 4 = 166.
        Box(modifier = Modifier.weight(1f, fill = false), contentAlignment = Alignment.TopStart) {
            // The inner Row supplies the RowScope receiver that the content lambda requires, which
            // the Box alone cannot provide.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                content = content,
            )
        }
    }
}

/**
 * 视频项目参考素材 chip：图标 + 内容，最大宽度 184。
 */
@Composable
fun VideoProjectReferenceChip(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // Only a maximum is set, so a short chip stays narrower than 184.
    VideoProjectReferenceChipContent(
        modifier = modifier.widthIn(max = VIDEO_PROJECT_REFERENCE_CHIP_MAX_WIDTH),
        content = content,
    )
}

package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt

private val IMAGE_MASK_BRUSH_SIZE: Dp = 44.dp

fun Painter.intrinsicIntSizeOrNull(): IntSize? {
    val size = intrinsicSize
    // Painter.intrinsicSize is NaN when the painter has no intrinsic size, and roundToInt throws
    // on NaN, so non-finite sizes return null before any rounding.
    if (size.width.isInfinite() || size.width.isNaN() || size.height.isInfinite() || size.height.isNaN()) {
        return null
    }
    // A zero or negative dimension also gives null, so callers never get an empty IntSize.
    if (size.width <= 0f || size.height <= 0f) {
        return null
    }
    // Each side rounds to the nearest pixel, e.g. 99.5 x 40.4 becomes 100 x 40.
    val width = size.width.roundToInt()
    val height = size.height.roundToInt()
    return IntSize(width, height)
}

private fun ImageMaskStroke.toComposePath(
    geometry: ImageMaskGeometry,
): Path {
    return Path().apply {
        // No points gives an empty path. One point gives only a moveTo, which draws nothing when
        // stroked.
        points.firstOrNull()?.let { first ->
            val start = geometry.toCanvasOffset(first)
            moveTo(start.x, start.y)
            // The first point is skipped here because moveTo already placed it.
            points.drop(1).forEach { point ->
                val next = geometry.toCanvasOffset(point)
                lineTo(next.x, next.y)
            }
        }
    }
}

@Composable
private fun ImageDetailHeader(
    title: String,
    isClose: Boolean,
    showActions: Boolean,
    onBack: () -> Unit,
    onViewTask: () -> Unit,
    onExport: () -> Unit,
) {
    // The non-close header shows back, tabs and more. The close header shows a title row instead.
    if (!isClose) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(getSettingsCardBackground())
                .padding(horizontal = CozeTokens.Spacing.s4),
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.align(Alignment.CenterStart).size(28.dp).cozeClickable(onClick = onBack),
                tint = getSettingsPrimaryText(),
            )
            // Aligning to the Box centre keeps the tabs centred regardless of the side icons'
            // widths.
            ImageDetailTabs(Modifier.align(Alignment.Center))
            Icon(
                CozeIcons.ellipsis,
                contentDescription = "更多",
                modifier = Modifier.align(Alignment.CenterEnd).size(28.dp).cozeClickable {
                    // The ellipsis is always shown, but tapping it does nothing unless showActions
                    // is true.
                    if (showActions) onExport()
                },
                tint = getSettingsPrimaryText(),
            )
        }
    } else {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(getSettingsCardBackground())
                .padding(horizontal = CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            Icon(
                if (isClose) CozeIcons.x else CozeIcons.chevronLeft,
                contentDescription = if (isClose) "关闭" else "返回",
                modifier = Modifier.size(28.dp).cozeClickable(onClick = onBack),
                tint = getSettingsPrimaryText(),
            )
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = getSettingsPrimaryText(),
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (showActions && !isClose) {
                ImageHeaderButton("查看任务", onViewTask)
                ImageHeaderButton("导出", onExport)
            }
        }
    }
}

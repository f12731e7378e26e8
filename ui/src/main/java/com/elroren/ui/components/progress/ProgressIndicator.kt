/*
 * Draws two Compose progress indicators, a circular ring and a horizontal bar, from a progress
 * value on a 0–100 scale. Each clamps the value to that range and animates it over 200 ms before
 * drawing, so the visuals and the ring's percentage text follow the animated value, not the raw
 * input. Both get their default fill color from the same status-to-color mapping, which reads the
 * Material and Coze theme colors during composition.
 */
package com.elroren.ui.components.progress

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

@Composable
private fun resolveProgressColor(status: ProgressStatus): Color {
    val cozeColors = CozeTheme.colorScheme
    // Normal and Failure use Material theme colors, while Success uses the Coze scheme's green3.
    return when (status) {
        ProgressStatus.Normal -> MaterialTheme.colors.primary
        ProgressStatus.Success -> cozeColors.green3
        ProgressStatus.Failure -> MaterialTheme.colors.error
    }
}

/**
 * Coze Circular Progress 组件
 * 支持 0~100 进度值，带动画过渡。
 *
 * @param progress 进度值 0~100
 * @param modifier Modifier
 * @param circleSize 圆形直径
 * @param strokeWidth 描边宽度
 * @param status 状态样式
 * @param showText 是否显示百分比文字
 */
@Composable
fun CozeCircularProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    circleSize: Dp = 48.dp,
    strokeWidth: Dp = 4.dp,
    status: ProgressStatus = ProgressStatus.Normal,
    showText: Boolean = false,
) {
    val cozeColors = CozeTheme.colorScheme
    val trackColor = cozeColors.alphaBlack90
    val arcColor = resolveProgressColor(status)
    // Clamping happens before animating, so inputs such as 150 or -5 animate toward 100 or 0. A
    // new progress value animates from the value currently shown.
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 100f),
        animationSpec = tween(durationMillis = 200),
        label = "circularProgress",
    )
    // Maps percent to degrees. For example, an animated value of 25 gives 25 / 100 * 360 = 90
    // degrees, a quarter ring.
    val sweepAngle = animatedProgress / 100f * 360f

    Box(
        modifier = modifier.size(circleSize),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(modifier = Modifier.size(circleSize)) {
            val stroke = Stroke(
                width = strokeWidth.toPx(),
                cap = StrokeCap.Round,
            )

            // The full 360-degree track is drawn first so that the status arc drawn next paints
            // over it.
            drawArc(
                color = trackColor,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                style = stroke,
            )

            // Angle 0 points to three o'clock, so -90 starts the arc at twelve o'clock, and a
            // positive sweep runs clockwise.
            drawArc(
                color = arcColor,
                startAngle = -90f,
                sweepAngle = sweepAngle,
                useCenter = false,
                style = stroke,
            )
        }

        if (showText) {
            // Shows the animated value truncated toward zero, so the number counts during the
            // animation, and 42.7 reads "42%". The font size is 28% of the diameter, so the
            // default 48 dp gives 13.44 sp.
            Text(
                text = "${animatedProgress.toInt()}%",
                style = TextStyle(
                    color = cozeColors.text1,
                    fontSize = (circleSize.value * 0.28f).sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                ),
            )
        }
    }
}

/**
 * Coze Linear Progress 组件
 * 支持 0~100 进度值，带动画过渡。
 *
 * @param progress 进度值 0~100
 * @param modifier Modifier
 * @param height 条高度
 * @param status 状态样式
 * @param trackColor 轨道背景色，默认 alphaBlack90
 * @param fillColor 填充色，默认 primary 或 success 或 error
 */
@Composable
fun CozeLinearProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    height: Dp = 4.dp,
    status: ProgressStatus = ProgressStatus.Normal,
    trackColor: Color? = null,
    fillColor: Color? = null,
) {
    val cozeColors = CozeTheme.colorScheme
    // A null track or fill color falls back to the theme default, and an explicit fillColor
    // overrides the status color.
    val resolvedTrackColor = trackColor ?: cozeColors.alphaBlack90
    val resolvedFillColor = fillColor ?: resolveProgressColor(status)
    // Divides by 100 because fillMaxWidth takes a 0–1 fraction, so a progress of 30 becomes 0.3.
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 100f) / 100f,
        animationSpec = tween(durationMillis = 200),
        label = "linearProgress",
    )
    // The 50 is a percentage of the shorter side, which gives rounded pill-shaped ends at any bar
    // height.
    val shape = RoundedCornerShape(50)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clip(shape)
            .background(resolvedTrackColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // The fill takes the animated fraction of the track's width and starts at the left edge.
        // At 0 it has no width, leaving only the track visible.
        Box(
            modifier = Modifier
                .fillMaxWidth(animatedProgress)
                .height(height)
                .clip(shape)
                .background(resolvedFillColor),
        )
    }
}

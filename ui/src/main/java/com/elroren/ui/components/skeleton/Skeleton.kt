/*
 * Draws placeholder shapes filled with the theme's alphaBlack95 colour while real content loads.
 * Every public function fixes a size and shape and forwards to one private composable, which picks
 * one of three drawings. Shimmer lays a moving gradient over the base fill, pulse fades the base
 * fill's alpha, and the still form draws the fill alone. Only SkeletonBox forwards an animation
 * choice, so every other wrapper shimmers whenever animated is true.
 */
package com.elroren.ui.components.skeleton

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeRadius
import com.elroren.ui.theme.CozeTheme

/**
 * CozeSkeleton — coze-design skeleton token 映射。
 *
 * 骨架屏占位组件。
 * 使用 alphaBlack 95/90 配色。
 */

@Composable
private fun ShimmerSkeleton(
    modifier: Modifier,
    animated: Boolean,
    shape: Shape,
    animation: SkeletonAnimation = SkeletonAnimation.Shimmer,
) {
    // The base fill is shared by all three branches; the scheme reference is kept for the shimmer
    // branch's alphaBlack90 highlight.
    val alphaBlack95 = CozeTheme.colorScheme.alphaBlack95
    val cozeColor = CozeTheme.colorScheme
    // When animated is false, the animation value is ignored. Any animated value other than
    // Shimmer falls through to the pulse branch.
    if (animated && animation == SkeletonAnimation.Shimmer) {
        val transition = rememberInfiniteTransition(label = "shimmer")
        // The value runs linearly from -1 to 2 over 1200 ms, then restarts.
        val translateX by transition.animateFloat(
            initialValue = -1f,
            targetValue = 2f,
            animationSpec = infiniteRepeatable(
                animation = tween(1200, easing = LinearEasing),
            ),
            label = "shimmerTranslateX",
        )
        // The band is 300 px wide, whatever the box size. At translateX = -1 it spans x -300..0,
        // so it sits fully off the left edge. At 0.5 it spans 150..450. Past its ends the gradient
        // clamps to transparent, so the base fill shows.
        val shimmerBrush = Brush.linearGradient(
            colors = listOf(
                Color.Transparent,
                cozeColor.alphaBlack90,
                Color.Transparent,
            ),
            start = Offset(translateX * 300f, 0f),
            end = Offset((translateX + 1f) * 300f, 0f),
        )
        // The clip comes first so both backgrounds stay inside the shape. The base is drawn before
        // the brush so the highlight lies on top of it.
        Box(
            modifier = modifier
                .clip(shape)
                .background(alphaBlack95)
                .background(shimmerBrush),
        )
    } else if (animated) {
        // Alpha moves 1 → 0.5 and back, giving a 2000 ms full cycle. The easing is symmetric, so
        // halfway through a swing the factor is 0.75.
        val transition = rememberInfiniteTransition(label = "skeletonPulse")
        val pulseAlpha by transition.animateFloat(
            initialValue = 1f,
            targetValue = 0.5f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 1000,
                    easing = CubicBezierEasing(0.4f, 0f, 0.6f, 1f),
                ),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "skeletonPulseAlpha",
        )
        // The pulse scales the colour's own alpha rather than replacing it, so the base tint's
        // translucency is kept.
        Box(
            modifier = modifier
                .clip(shape)
                .background(alphaBlack95.copy(alpha = alphaBlack95.alpha * pulseAlpha)),
        )
    } else {
        Box(
            modifier = modifier
                .clip(shape)
                .background(alphaBlack95),
        )
    }
}

/**
 * 骨架屏 — 文字占位。
 * @param animated 是否启用 shimmer 动画。
 * @param shape 形状（默认 RoundedCornerShape(2.dp)）。
 */
@Composable
fun SkeletonText(
    modifier: Modifier = Modifier,
    animated: Boolean = true,
    shape: Shape = RoundedCornerShape(2.dp),
) {
    // The caller's modifier is applied first. If it sets width(120.dp), fillMaxWidth stays inside
    // that limit and the bar ends up 120 dp wide.
    ShimmerSkeleton(
        modifier = modifier
            .fillMaxWidth()
            .height(14.dp),
        animated = animated,
        shape = shape,
    )
}

/**
 * 骨架屏 — 头像占位。
 * @param size 尺寸。
 * @param animated 是否启用 shimmer 动画。
 */
@Composable
fun SkeletonAvatar(
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    animated: Boolean = true,
) {
    // The placeholder is a square of the given size clipped to a circle.
    ShimmerSkeleton(
        modifier = modifier.size(size),
        animated = animated,
        shape = CircleShape,
    )
}

/**
 * 骨架屏 — 按钮占位。
 */
@Composable
fun SkeletonButton(
    modifier: Modifier = Modifier,
    animated: Boolean = true,
) {
    // A width or height fixed earlier in the caller's modifier wins over these 80×36 dp values.
    ShimmerSkeleton(
        modifier = modifier
            .width(80.dp)
            .height(36.dp),
        animated = animated,
        shape = RoundedCornerShape(CozeRadius.md),
    )
}

/**
 * 骨架屏 — 图标占位。
 */
@Composable
fun SkeletonIcon(
    modifier: Modifier = Modifier,
    animated: Boolean = true,
) {
    // The placeholder is a fixed 24 dp square.
    ShimmerSkeleton(
        modifier = modifier.size(24.dp),
        animated = animated,
        shape = RoundedCornerShape(CozeRadius.sm),
    )
}

/**
 * 骨架屏 — 图片占位。
 */
@Composable
fun SkeletonImage(
    modifier: Modifier = Modifier,
    animated: Boolean = true,
) {
    // The placeholder is a fixed 80 dp square.
    ShimmerSkeleton(
        modifier = modifier.size(80.dp),
        animated = animated,
        shape = RoundedCornerShape(CozeRadius.md),
    )
}

/**
 * 骨架屏 — 通用 Box 占位。
 * 可通过 animation 选择动画模式。
 */
@Composable
fun SkeletonBox(
    modifier: Modifier = Modifier,
    animated: Boolean = true,
    shape: Shape = RoundedCornerShape(CozeRadius.md),
    animation: SkeletonAnimation = SkeletonAnimation.Shimmer,
) {
    // The modifier is passed through unchanged. The empty Box has no content size of its own, so
    // the caller must give it a size.
    ShimmerSkeleton(
        modifier = modifier,
        animated = animated,
        shape = shape,
        animation = animation,
    )
}

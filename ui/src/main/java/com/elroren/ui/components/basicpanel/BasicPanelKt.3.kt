package com.elroren.ui.components.basicpanel

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.CompletableDeferred
import kotlin.math.PI
import kotlin.math.sin

// 按钮尺寸。
private val BasicPanelIconButtonSize: Dp = 32.dp

// 按钮图标尺寸。
private val BasicPanelIconSize: Dp = 24.dp

// 面板整体入场动画。
@Composable
public fun CozePanelEntrance(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val offset = remember { Animatable(1f) }
    val firstDraw = remember { CompletableDeferred<Unit>() }

    LaunchedEffect(firstDraw) {
        // 等待首次绘制和下一帧后再启动动画。
        firstDraw.await()
        // Waits one more frame after the first draw, so the opening frame is already on screen
        // before the animation starts.
        withFrameNanos {}
        offset.animateTo(
            targetValue = 0f,
            animationSpec = tween(durationMillis = 200, easing = BasicPanelMotion.easing),
        )
    }

    Box(
        modifier =
            modifier
                .drawWithContent {
                    // drawWithContent runs on every draw, so the deferred is completed only the
                    // first time.
                    if (!firstDraw.isCompleted) {
                        firstDraw.complete(Unit)
                    }
                    drawContent()
                }
                .graphicsLayer {
                    // Reading offset inside graphicsLayer updates only the layer each frame,
                    // without recomposing.
                    val progress = offset.value
                    // sin(progress * PI) is 0 at both ends and peaks at 1 when progress is 0.5, so
                    // at the midpoint scaleX is 1.3 and scaleY is 0.7. The panel ends at its
                    // normal size.
                    val ripple = sin(progress * PI).toFloat()
                    val wobble = 0.3f * ripple

                    scaleX = 1f + wobble
                    scaleY = 1f - wobble
                },
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

// 面板图标按钮，可选圆形背景。
@Composable
private fun BasicPanelIconButton(
    iconTint: ImageVector,
    tint: String,
    showBackground: Boolean = true,
    description: Dp = BasicPanelIconSize,
    onClick: () -> Unit,
) {
    val backgroundModifier =
        if (showBackground) {
            Modifier.background(CozeTheme.colorScheme.alphaBlack95)
        } else {
            Modifier
        }

    Box(
        modifier =
            Modifier.size(BasicPanelIconButtonSize)
                .clip(CircleShape)
                .then(backgroundModifier)
                .clickable(role = Role.Button, onClick = onClick)
                .semantics(mergeDescendants = true) { contentDescription = tint },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = iconTint,
            contentDescription = null,
            modifier = Modifier.size(description),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

package com.elroren.ui.components.basicpanel

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

private const val BasicPanelCloseThreshold = 0.25f
private const val BasicPanelVelocityThreshold = 0.4f
private const val BasicPanelVelocityDistanceFraction = 0.4f
private const val BasicPanelFastFlingVelocityThreshold = 2f
private val BasicPanelScrimColor = Color(0x4C0A0A0A)

private val BasicPanelHeaderHeight = CozeTokens.Spacing.app(56)
private val BasicPanelContentPadding = CozeTokens.Spacing.app(12)
private val BasicPanelHeaderStartPadding = CozeTokens.Spacing.app(16)
private val BasicPanelHeaderEndPadding = CozeTokens.Spacing.app(12)
private val BasicPanelHeaderGap = CozeTokens.Spacing.app(8)
private val BasicPanelIconButtonSize = CozeTokens.Spacing.app(32)
private val BasicPanelIconSize = CozeTokens.Spacing.app(20)
private val BasicPanelIndicatorTopPadding = CozeTokens.Spacing.app(6)
private val BasicPanelIndicatorWidth = CozeTokens.Spacing.app(32)
private val BasicPanelIndicatorHeight = CozeTokens.Spacing.app(4)
private val BasicPanelCenteredTitleInset = CozeTokens.Spacing.app(48)
private val BasicPanelCenteredTitlePadding = CozeTokens.Spacing.app(12)

// Adds the keyboard lift (and optional extra spacing) to the safe-area padding while the keyboard is shown.
fun resolveBasicPanelBottomPadding(
    safeAreaBottom: Dp,
    keyboardLift: Dp,
    listenKeyboard: Boolean,
    keyboardVisibleBottomSpacing: Dp?,
): Dp {
    // Zero or negative lift counts as no keyboard, so the extra spacing is dropped too.
    if (!listenKeyboard || keyboardLift <= 0.dp) return safeAreaBottom
    return if (keyboardVisibleBottomSpacing != null) {
        // For example, 24dp safe area, 300dp lift and 8dp spacing give 332dp.
        safeAreaBottom + keyboardLift + keyboardVisibleBottomSpacing
    } else {
        safeAreaBottom + keyboardLift
    }
}

private fun Modifier.translateEntrance(animatable: Animatable<Float, *>): Modifier {
    return graphicsLayer {
        // Offset scales with the panel's own height, so 0 rests in place and 1 moves it one full
        // height down. For example, an 800px panel at 0.5 sits 400px lower. Reading the value
        // inside the layer block keeps animation frames out of recomposition.
        translationY = size.height * animatable.value
    }
}

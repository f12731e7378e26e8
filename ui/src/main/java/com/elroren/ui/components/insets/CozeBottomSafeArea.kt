/*
 * Turns raw bottom window insets into the Dp values screens pad with. rememberCozeBottomEdgeInsets
 * reads navigation-bar and IME insets through the current density and passes them to
 * cozeBottomEdgeInsets, which clamps negatives and gets a safe-area bottom from
 * cozeScreenBottomSafeArea by platform family. rememberCozeBottomSafeAreaBottom raises that to a
 * caller's minimum, and cozeMobileBottomNavigationLayout stacks fixed bar height, fade and gap
 * onto a safe area.
 */
package com.elroren.ui.components.insets

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens
import kotlin.comparisons.maxOf
import kotlin.ranges.coerceAtLeast

val CozeMobileBottomContentGap: Dp = 12.dp
val CozeMobileKeyboardContentGap: Dp = CozeMobileBottomContentGap
val CozeMobileAppShellBottomSafeAreaFallback: Dp = 34.dp
val CozeMobileBottomNavigationHeight: Dp = 67.dp
val CozeMobileBottomNavigationTopFade: Dp = CozeTokens.Spacing.s4
val CozeMobileBottomNavigationContentGap: Dp = CozeTokens.Spacing.s3

fun cozeScreenBottomSafeArea(
    systemBarBottom: Dp,
    platformFamily: CozeBottomInsetPlatformFamily,
    minimumSafeArea: Dp = 0.dp,
): Dp {
    // Negative inputs are clamped to zero first, so no branch below can return a negative value.
    val visibleSystemBarBottom = systemBarBottom.coerceAtLeast(0.dp)
    val visibleMinimumSafeArea = minimumSafeArea.coerceAtLeast(0.dp)
    return when (platformFamily) {
        CozeBottomInsetPlatformFamily.Ios -> {
            // Never below the 34.dp fallback: a 20.dp bar gives 34.dp, a 40.dp bar gives 40.dp.
            maxOf(visibleSystemBarBottom, CozeMobileAppShellBottomSafeAreaFallback)
        }
        CozeBottomInsetPlatformFamily.SystemInset -> {
            // A zero bar yields only the minimum, 0.dp by default; any nonzero bar is raised to at
            // least the 12.dp content gap, so 8.dp becomes 12.dp.
            if (visibleSystemBarBottom > 0.dp) {
                maxOf(visibleSystemBarBottom, visibleMinimumSafeArea, CozeMobileBottomContentGap)
            } else {
                visibleMinimumSafeArea
            }
        }
    }
}

@Composable
fun rememberCozeBottomEdgeInsets(): CozeBottomEdgeInsets {
    val density = LocalDensity.current
    return cozeBottomEdgeInsets(
        systemBarBottom = with(density) { WindowInsets.navigationBars.getBottom(density).toDp() },
        imeBottom = with(density) { WindowInsets.ime.getBottom(density).toDp() },
        platformFamily = cozeBottomInsetPlatformFamily,
    )
}

fun cozeBottomEdgeInsets(
    systemBarBottom: Dp,
    imeBottom: Dp,
    platformFamily: CozeBottomInsetPlatformFamily,
): CozeBottomEdgeInsets {
    val visibleSystemBarBottom = systemBarBottom.coerceAtLeast(0.dp)
    return CozeBottomEdgeInsets(
        systemBarBottom = visibleSystemBarBottom,
        imeBottom = imeBottom.coerceAtLeast(0.dp),
        safeAreaBottom = cozeScreenBottomSafeArea(
            systemBarBottom = visibleSystemBarBottom,
            platformFamily = platformFamily,
        ),
    )
}

@Composable
fun rememberCozeBottomSafeAreaBottom(minimumSafeAreaBottom: Dp = 0.dp): Dp {
    val insets = rememberCozeBottomEdgeInsets()
    return maxOf(insets.safeAreaBottom, minimumSafeAreaBottom.coerceAtLeast(0.dp))
}

@Composable
fun rememberCozeSystemNavigationBarBottom(): Dp {
    // Ios skips reading insets and always returns 0.dp.
    return if (cozeBottomInsetPlatformFamily == CozeBottomInsetPlatformFamily.Ios) {
        0.dp
    } else {
        rememberCozeBottomEdgeInsets().systemBarBottom
    }
}

/**
 * With safeAreaBottom 34.dp the scrim is 34 + 33.5 = 67.5.dp, and backdrop and content inset both
 * start from 34 + 67 = 101.dp before the fade or gap token is added.
 */
fun cozeMobileBottomNavigationLayout(safeAreaBottom: Dp): CozeBottomNavigationLayout {
    val visibleSafeAreaBottom = safeAreaBottom.coerceAtLeast(0.dp)
    return CozeBottomNavigationLayout(
        bottomInset = visibleSafeAreaBottom,
        bottomScrimHeight = visibleSafeAreaBottom + CozeMobileBottomNavigationHeight / 2f,
        backdropHeight = visibleSafeAreaBottom +
            CozeMobileBottomNavigationHeight +
            CozeMobileBottomNavigationTopFade,
        contentInset = visibleSafeAreaBottom +
            CozeMobileBottomNavigationHeight +
            CozeMobileBottomNavigationContentGap,
    )
}

/*
 * Shows a popup menu anchored to a trigger, driven by the `open` flag of a
 * `ModelSelectController`: the trigger receives the controller's toggle and the menu content
 * receives its close. A local `mounted` flag follows `open`, so the popup joins composition when
 * the menu opens and leaves it only after the exit animation. Where the popup sits comes from
 * `ModelSelectMenuPositionProvider`; a null placement falls back to `BottomStart` and a null
 * padding to the default padding.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.PopupProperties
import com.elroren.ui.components.foundation.CozePopup
import kotlinx.coroutines.delay

/**
 * Shared by the fade tweens and the unmount delay, so changing it keeps the two in step.
 */
private const val ModelSelectMenuAnimationDurationMillis = 150

/**
 * Groups the three placements that open above the anchor; the four side sets share no member.
 */
internal val TopPlacements = setOf(
    ModelSelectMenuPlacement.Top,
    ModelSelectMenuPlacement.TopStart,
    ModelSelectMenuPlacement.TopEnd
)

internal val BottomPlacements = setOf(
    ModelSelectMenuPlacement.Bottom,
    ModelSelectMenuPlacement.BottomStart,
    ModelSelectMenuPlacement.BottomEnd
)

internal val LeftPlacements = setOf(
    ModelSelectMenuPlacement.Left,
    ModelSelectMenuPlacement.LeftStart,
    ModelSelectMenuPlacement.LeftEnd
)

internal val RightPlacements = setOf(
    ModelSelectMenuPlacement.Right,
    ModelSelectMenuPlacement.RightStart,
    ModelSelectMenuPlacement.RightEnd
)

/**
 * Kept with `remember` without keys, so the caller gets the same controller across recompositions.
 */
@Composable
fun rememberModelSelectController(): ModelSelectController = remember { ModelSelectController() }
@Composable
fun ModelSelectMenuTrigger(
    controller: ModelSelectController,
    placement: ModelSelectMenuPlacement? = ModelSelectMenuPlacement.BottomStart,
    modifier: Modifier = Modifier,
    offsetX: Int = 0,
    offsetY: Int = 0,
    padding: ModelSelectMenuCollisionPadding? = DefaultModelSelectMenuCollisionPadding,
    trigger: @Composable (toggle: () -> Unit) -> Unit,
    content: @Composable (dismiss: () -> Unit) -> Unit
) {
    // 延迟 ModelSelectMenuAnimationDurationMillis ms 卸载，
    // 让 popup 在退出动画播完之后才移除。`open` 为 true 时立即挂载。
    var mounted by remember { mutableStateOf(controller.open) }
    // Keyed on `open`, so each change cancels the running effect; closing at 0 ms and reopening at
    // 100 ms cancels the pending delay, and `mounted` stays true.
    LaunchedEffect(controller.open) {
        if (controller.open) {
            mounted = true
        } else {
            delay(ModelSelectMenuAnimationDurationMillis.toLong())
            mounted = false
        }
    }

    Box(modifier = modifier) {
        // Composed whether or not the menu is mounted, so the anchor never disappears.
        trigger(controller::toggleMenu)
        if (mounted) {
            // Rebuilt only when one of its four inputs changes; `offsetX` feeds `alignOffset` and
            // `offsetY` feeds `sideOffset`.
            val positionProvider = remember(placement, offsetX, offsetY, padding) {
                ModelSelectMenuPositionProvider(
                    placement = placement ?: ModelSelectMenuPlacement.BottomStart,
                    alignOffset = offsetX,
                    sideOffset = offsetY,
                    padding = padding ?: DefaultModelSelectMenuCollisionPadding
                )
            }
            // Back press and outside clicks go through `closeMenu`, not straight to unmounting, so
            // they take the same animated exit path as any other close.
            CozePopup(
                popupPositionProvider = positionProvider,
                onDismissRequest = controller::closeMenu,
                properties = PopupProperties(
                    focusable = false,
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true
                )
            ) {
                // 进入：弹簧缩放 + 淡入；退出：弹簧缩放 + 淡出。
                AnimatedVisibility(
                    visible = controller.open,
                    enter = scaleIn(spring(dampingRatio = 0.5f, stiffness = 1500f), initialScale = 0f) +
                        fadeIn(tween(ModelSelectMenuAnimationDurationMillis)),
                    exit = scaleOut(spring(dampingRatio = 1.0f, stiffness = 1500f), targetScale = 0f) +
                        fadeOut(tween(ModelSelectMenuAnimationDurationMillis))
                ) {
                    // Passes `closeMenu` so menu items can close the menu themselves after a
                    // choice.
                    content(controller::closeMenu)
                }
            }
        }
    }
}

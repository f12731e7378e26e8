/*
 * Registers back-gesture restrictions for the current page with a registry supplied through a
 * composition local: a full block while a composable is present, vertical-scroll regions, or
 * rectangular exclusion regions in root coordinates. Each entry point does nothing unless the
 * same-window overlay scope is enabled and a registry is provided. Each call site uses a
 * remembered identity key, reports its bounds whenever layout positions it, and removes its entry
 * on dispose.
 */
package com.elroren.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import com.elroren.ui.components.foundation.LocalCozeSameWindowOverlayScopeEnabled

/**
 * Defaults to null, so composables outside a provider skip registration instead of failing.
 */
val LocalCozePageBackGestureExclusionRegistry =
    compositionLocalOf<CozePageBackGestureExclusionRegistry?> { null }

/**
 * 在组合期间通过 registry 阻断当前页面的返回手势，离开组合时解除。
 */
@Composable
fun CozePageBackGestureBlocker() {
    if (!LocalCozeSameWindowOverlayScopeEnabled.current) return
    val registry = LocalCozePageBackGestureExclusionRegistry.current ?: return
    // The new object gives each call site its own identity, stable across recompositions, so
    // entries from different callers never collide.
    val key = remember { Any() }

    // Keying on the registry means that switching registries unblocks the old one before blocking
    // the new one.
    DisposableEffect(registry, key) {
        registry.block(key)
        onDispose {
            registry.unblock(key)
        }
    }
}

/**
 * 标记当前组件命中区域内的纵向 scroll gesture。
 *
 * 组件的 root 坐标区域会登记到页面返回手势 registry，离开组合时移除。
 */
fun Modifier.cozePageBackGestureVerticalScroll(): Modifier = composed {
    if (!LocalCozeSameWindowOverlayScopeEnabled.current) return@composed this
    val registry = LocalCozePageBackGestureExclusionRegistry.current ?: return@composed this
    val key = remember { Any() }

    // The effect only handles cleanup; the region itself is added by the positioning callback
    // below.
    DisposableEffect(registry, key) {
        onDispose {
            registry.removeVerticalScrollRegion(key)
        }
    }

    // Runs whenever the layout position changes, so the registered rectangle follows moves and
    // resizes.
    this.onGloballyPositioned { coordinates ->
        registry.updateVerticalScrollRegion(key, coordinates.boundsInRoot())
    }
}

/**
 * 标记当前组件区域成为本页的局部返回手势排除区域。
 *
 * 组件的 root 坐标区域连同 `allowEdgeBackGesture` 一起登记到页面返回手势 registry，
 * 离开组合时移除。
 */
fun Modifier.disableCozePageBackGesture(
    allowEdgeBackGesture: Boolean = false,
): Modifier = composed {
    if (!LocalCozeSameWindowOverlayScopeEnabled.current) return@composed this
    val registry = LocalCozePageBackGestureExclusionRegistry.current ?: return@composed this
    val key = remember { Any() }

    DisposableEffect(registry, key) {
        onDispose {
            registry.remove(key)
        }
    }

    this.onGloballyPositioned { coordinates ->
        registry.update(
            key = key,
            rect = coordinates.boundsInRoot(),
            allowEdgeBackGesture = allowEdgeBackGesture,
        )
    }
}

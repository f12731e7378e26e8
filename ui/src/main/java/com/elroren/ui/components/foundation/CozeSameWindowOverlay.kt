/*
 * Lets composables draw content in a shared overlay layer within the same window instead of where
 * they sit. The host provides a registry through a composition local, draws its own content, then
 * draws every enabled registered entry over its full size, ordered by priority z-index. Each
 * portal wraps its content in movable content that re-applies the caller's dark theme, priority
 * and scope flag, and registers one entry while it is in composition. A disabled portal composes
 * that same movable content in place, so it is shown in exactly one of the two places.
 */
package com.elroren.ui.components.foundation

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.key
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeBoundary

/**
 * A null default makes portals render in place when no host encloses them.
 */
private val LocalCozeSameWindowOverlayRegistry = staticCompositionLocalOf<CozeSameWindowOverlayRegistry?> { null }
/**
 * Portal content re-provides its own priority, so portals nested inside it inherit that priority
 * unless they pass one.
 */
private val LocalCozeSameWindowOverlayPriority = staticCompositionLocalOf { CozeSameWindowOverlayPriority.Default }
val LocalCozeSameWindowOverlayScopeEnabled: ProvidableCompositionLocal<Boolean> = compositionLocalOf { true }

/** Creates the same-window overlay layer and intercepts any portals nested inside [content]. */
@Composable
fun CozeSameWindowOverlayHost(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val registry = remember { CozeSameWindowOverlayRegistry() }
    CompositionLocalProvider(
        LocalCozeSameWindowOverlayRegistry provides registry,
    ) {
        Box(modifier = modifier) {
            content()
            // Entries are composed after the content and ordered by z-index; key(entry) keeps each
            // entry's composition tied to its object when the order changes.
            registry.entries.sortedBy { it.priority.value.zIndex }.forEach { entry ->
                if (entry.enabled.value) {
                    key(entry) {
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .zIndex(
                                    if (entry.scopeEnabled.value) {
                                        entry.priority.value.zIndex
                                    } else {
                                        -1f
                                    },
                                ),
                        ) {
                            entry.content()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Controls whether portals inside [content] are layered above the host content; when [enabled] is
 * false (here or in an enclosing scope) they are placed beneath it.
 */
@Composable
fun CozeSameWindowOverlayScope(
    enabled: Boolean,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalCozeSameWindowOverlayScopeEnabled provides (enabled && LocalCozeSameWindowOverlayScopeEnabled.current),
        content = content,
    )
}

/**
 * Renders [content] in the nearest [CozeSameWindowOverlayHost], or in place when there is no host
 * or [enabled] is false.
 */
@Composable
fun CozeSameWindowOverlayPortal(
    enabled: Boolean = true,
    priority: CozeSameWindowOverlayPriority = LocalCozeSameWindowOverlayPriority.current,
    content: @Composable () -> Unit,
) {
    // Holding these as updated states lets the once-remembered movable content and entry read the
    // latest values without being recreated.
    val currentScopeEnabled = rememberUpdatedState(LocalCozeSameWindowOverlayScopeEnabled.current)
    val currentEnabled = rememberUpdatedState(enabled)
    val currentPriority = rememberUpdatedState(priority)
    val currentContent = rememberUpdatedState(content)
    // The dark flag is taken where the portal is called and re-applied, because inside the host
    // the content composes under the host's locals.
    val currentIsDark = rememberUpdatedState(CozeTheme.isDark)
    val movableContent = remember {
        movableContentOf {
            CozeThemeBoundary(dark = currentIsDark.value) {
                CompositionLocalProvider(
                    LocalCozeSameWindowOverlayPriority provides currentPriority.value,
                    LocalCozeSameWindowOverlayScopeEnabled provides currentScopeEnabled.value,
                ) {
                    currentContent.value()
                }
            }
        }
    }
    val entry = remember {
        CozeSameWindowOverlayEntry(
            enabled = currentEnabled,
            scopeEnabled = currentScopeEnabled,
            priority = currentPriority,
            content = movableContent,
        )
    }
    // Without a host, the content renders in place and the function returns before registering.
    val registry = LocalCozeSameWindowOverlayRegistry.current ?: run {
        movableContent()
        return
    }

    // Registers while in composition and unregisters when the portal leaves or the registry
    // changes.
    DisposableEffect(registry, entry) {
        val registration = registry.register(entry)
        onDispose { registration.unregister() }
    }

    // The host skips disabled entries, so the content is composed here instead.
    if (!currentEnabled.value) {
        movableContent()
    }
}

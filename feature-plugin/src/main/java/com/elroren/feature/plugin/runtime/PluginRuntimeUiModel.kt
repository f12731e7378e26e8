/*
 * Flattens a navigation snapshot into a UI model: pages are filtered by presentation, and the
 * composer and dialogs are looked up by id in the surface list. It then picks one foreground
 * surface and copies the closing flag.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginRuntimeNavigationSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.plugin.runtime.contract.PluginSurfaceRuntimeState

data class PluginRuntimeUiModel(
    val pageSurfaces: List<PluginRuntimeSurfaceSnapshot>,
    val composerSurface: PluginRuntimeSurfaceSnapshot?,
    val dialogSurfaces: List<PluginRuntimeSurfaceSnapshot>,
    val foregroundSurface: PluginRuntimeSurfaceSnapshot?,
    val closing: Boolean,
)

/**
 * Content stays mounted for every state that is not terminal.
 */
val PluginSurfaceRuntimeState.shouldMountContent: Boolean
    get() = !terminal

fun PluginRuntimeNavigationSnapshot.toUiModel(): PluginRuntimeUiModel {
    val pages = surfaces.filter { it.spec.presentation == PluginSurfacePresentation.PAGE }
    // singleOrNull gives null when an id matches no surface or several, so the composer becomes
    // null and such dialog ids are dropped.
    val composer = composerSurfaceId
        ?.let { id -> surfaces.singleOrNull { it.surfaceId == id } }
    val dialogs = dialogSurfaceIds.mapNotNull { id ->
        surfaces.singleOrNull { it.surfaceId == id }
    }

    return PluginRuntimeUiModel(
        pageSurfaces = pages,
        composerSurface = composer,
        dialogSurfaces = dialogs,
        // Topmost dialog first, then the only active page, then an active composer.
        foregroundSurface = dialogs.lastOrNull()
            ?: pages.singleOrNull { it.active }
            ?: composer?.takeIf { it.active },
        closing = closing,
    )
}

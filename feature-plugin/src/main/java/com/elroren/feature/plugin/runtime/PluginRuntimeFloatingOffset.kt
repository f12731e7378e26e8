/*
 * Raw x and y position of a floating element, not clamped until a placement settles it.
 */
package com.elroren.feature.plugin.runtime

internal data class PluginRuntimeFloatingOffset(
    val x: Float,
    val y: Float,
)

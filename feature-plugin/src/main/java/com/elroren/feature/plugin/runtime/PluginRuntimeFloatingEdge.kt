/*
 * Side edge a floating element rests against horizontally.
 */
package com.elroren.feature.plugin.runtime

internal enum class PluginRuntimeFloatingEdge {
    LEFT,
    RIGHT,
}

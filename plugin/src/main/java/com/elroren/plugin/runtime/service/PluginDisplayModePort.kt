/*
 * A fun interface with one suspend method that returns the resulting display mode.
 */
package com.elroren.plugin.runtime.service

fun interface PluginDisplayModePort {
    suspend fun request(mode: PluginUiDisplayMode): PluginUiDisplayMode
}

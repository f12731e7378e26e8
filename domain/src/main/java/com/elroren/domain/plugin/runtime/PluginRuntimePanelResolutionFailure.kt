/*
 * Names the three reasons panel resolution can fail, as carried by
 * PluginRuntimePanelResolutionException.
 */
package com.elroren.domain.plugin.runtime

enum class PluginRuntimePanelResolutionFailure {
    PLUGIN_NOT_INSTALLED,

    PANEL_NOT_FOUND,

    PANEL_NOT_RUNNABLE,
}

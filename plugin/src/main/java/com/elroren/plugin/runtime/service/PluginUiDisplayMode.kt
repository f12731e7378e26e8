/*
 * Display modes inline, fullscreen and pip, each holding its lowercase name in wireName.
 */
package com.elroren.plugin.runtime.service

enum class PluginUiDisplayMode(val wireName: String) {
    INLINE("inline"),
    FULLSCREEN("fullscreen"),
    PIP("pip"),
}

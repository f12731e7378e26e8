/*
 * The three presentation modes a PluginSurfaceSpec can carry.
 */
package com.elroren.plugin.runtime.contract

enum class PluginSurfacePresentation {
    PAGE,
    COMPOSER,
    DIALOG
}

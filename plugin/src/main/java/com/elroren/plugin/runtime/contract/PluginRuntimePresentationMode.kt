/*
 * Two presentation modes: full display or a floating preview.
 */
package com.elroren.plugin.runtime.contract

enum class PluginRuntimePresentationMode {
    FULL,
    FLOATING_PREVIEW,
}

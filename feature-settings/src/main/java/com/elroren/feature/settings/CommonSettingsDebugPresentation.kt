/*
 * Three visibility flags for coding debug entries, with showGroup true whenever at least one is
 * set.
 */
package com.elroren.feature.settings

data class CommonSettingsDebugPresentation(
    val showDebugPanel: Boolean,
    val showCodingDebugTool: Boolean,
    val showCodingDefaultSpace: Boolean,
) {
    val showGroup: Boolean
        get() = showDebugPanel || showCodingDebugTool || showCodingDefaultSpace
}

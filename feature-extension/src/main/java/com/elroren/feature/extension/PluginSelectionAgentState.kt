/*
 * Lists the three agent states plugin selection can be in: Loading, Empty, Ready.
 */
package com.elroren.feature.extension

internal enum class PluginSelectionAgentState {
    Loading,
    Empty,
    Ready,
}

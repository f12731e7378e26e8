/*
 * Lists the three back actions plugin selection can take: None, CloseAddPanel, Dismiss.
 */
package com.elroren.feature.extension

internal enum class PluginSelectionBackAction {
    None,
    CloseAddPanel,
    Dismiss,
}

/*
 * Lists the three display states of the spec selection.
 */
package com.elroren.feature.device

enum class DeviceExpansionSpecSelectionPresentation {
    Loading,
    Empty,
    ShowSpecs,
}

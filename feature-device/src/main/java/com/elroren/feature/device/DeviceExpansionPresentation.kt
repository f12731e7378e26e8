package com.elroren.feature.device

/** Whether the expansion can be submitted for the selected spec. */
data class DeviceExpansionPresentation(
    val specSelection: DeviceExpansionSpecSelectionPresentation,
    val canSubmit: Boolean,
)

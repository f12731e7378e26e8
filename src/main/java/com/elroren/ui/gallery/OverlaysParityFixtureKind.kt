package com.elroren.ui.gallery

/**
 * Overlay fixture kinds; internal, so visible only within this module.
 */
internal enum class OverlaysParityFixtureKind {
    ActionSheet,
    Dialog,
    WheelPicker,
}

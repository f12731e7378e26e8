/*
 * Declares three distinct enum values: action sheet, dialog and wheel picker.
 */
package com.elroren.ui.gallery

enum class OverlaysParityFixtureKind {
    ActionSheet,
    Dialog,
    WheelPicker,
}

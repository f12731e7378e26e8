/*
 * Draws a row of three segment buttons, for action sheets, dialogs and wheel pickers, that pick
 * the overlay fixture kind. It runs as a row-scoped composable lambda that captured the current
 * kind and a change callback when it was built. On each call it either skips its group or emits
 * the buttons in a fixed order, inside optional trace events. Each click handler is cached in its
 * own replace group, and the button whose kind equals fixtureKind shows as selected.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Both values are fixed when the instance is built, so showing a different selection takes a new
 * instance with the new kind.
 */
private class OverlaysFixtureKindRowContent(
    private val fixtureKind: OverlaysParityFixtureKind,
    private val onFixtureKindChange: (OverlaysParityFixtureKind) -> Unit,
) : @Composable RowScope.(Composer, Int) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(segmentedRow: RowScope, composer: Composer, bitmask: Int) {
        // When shouldExecute returns false, the else branch skips the whole group and the buttons
        // emitted before stay as they were.
        if (composer.shouldExecute((bitmask and 0b10001) != 0b10000, bitmask and 0b1)) {
            if (isTraceInProgress()) {
                traceEventStart(-96627168, bitmask, -1, "com.elroren.ui.gallery.OverlaysFixtureHostSection.<anonymous>.<anonymous>.<anonymous> (OverlaysParityScreen.kt:368)")
            }
            // Each click handler is remembered until the callback changes.
            composer.startReplaceGroup(5004770)
            // changed compares the callback with the one stored last time, and Composer.Empty
            // covers the first pass, when nothing is stored yet.
            val actionSheetChanged = composer.changed(onFixtureKindChange)
            var onActionSheetClick = composer.rememberedValue()
            if (actionSheetChanged || onActionSheetClick === Composer.Empty) {
                onActionSheetClick = { onFixtureKindChange(OverlaysParityFixtureKind.ActionSheet) }
                composer.updateRememberedValue(onActionSheetClick)
            }
            composer.endReplaceGroup()
            // If fixtureKind equals none of the three kinds, no button shows as selected.
            OverlaysSegmentButton(
                label = "ActionSheets",
                selected = fixtureKind == OverlaysParityFixtureKind.ActionSheet,
                onClick = onActionSheetClick as () -> Unit,
                composer = composer,
                changed = 0b110,
            )
            // This repeats the caching above in a separate group, so each handler keeps its own
            // remembered slot.
            composer.startReplaceGroup(5004770)
            val dialogChanged = composer.changed(onFixtureKindChange)
            var onDialogClick = composer.rememberedValue()
            if (dialogChanged || onDialogClick === Composer.Empty) {
                onDialogClick = { onFixtureKindChange(OverlaysParityFixtureKind.Dialog) }
                composer.updateRememberedValue(onDialogClick)
            }
            composer.endReplaceGroup()
            OverlaysSegmentButton(
                label = "Dialogs",
                selected = fixtureKind == OverlaysParityFixtureKind.Dialog,
                onClick = onDialogClick as () -> Unit,
                composer = composer,
                changed = 0b110,
            )
            composer.startReplaceGroup(5004770)
            val wheelPickerChanged = composer.changed(onFixtureKindChange)
            var onWheelPickerClick = composer.rememberedValue()
            if (wheelPickerChanged || onWheelPickerClick === Composer.Empty) {
                onWheelPickerClick = { onFixtureKindChange(OverlaysParityFixtureKind.WheelPicker) }
                composer.updateRememberedValue(onWheelPickerClick)
            }
            composer.endReplaceGroup()
            OverlaysSegmentButton(
                label = "Wheel Picker Panels",
                selected = fixtureKind == OverlaysParityFixtureKind.WheelPicker,
                onClick = onWheelPickerClick as () -> Unit,
                composer = composer,
                changed = 0b110,
            )
            // This closes the trace section opened before the three buttons were emitted.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

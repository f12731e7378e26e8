/*
 * Draws a picker panel with rounded top corners: a header, a thin divider, the wheels and, when
 * resetValues is non-null, a row of bottom actions. currentSelections is the shared mutable state:
 * wheel changes and reset write into it, and every callback receives a copy made with toMap().
 * Whether resetValues is null decides the layout: a top bar with cancel and confirm, or a
 * close-only title bar with Reset and Confirm at the bottom.
 */
package com.elroren.ui.components.pickerpanel

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeColorScheme
import com.elroren.ui.theme.CozeRadius

@Composable
private fun AnimatedVisibilityScope.PickerPanelContent(
    title: String,
    resetValues: Map<String, String>?,
    coze: CozeColorScheme,
    columns: List<PickerColumn>,
    currentSelections: SnapshotStateMap<String, String>,
    onSelectionChange: (Map<String, String>) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (Map<String, String>) -> Unit,
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .clip(
            RoundedCornerShape(
                topStart = CozeRadius.xl2,
                topEnd = CozeRadius.xl2,
            ),
        )
        .background(MaterialTheme.colors.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // With reset values, confirming moves to the bottom actions, so the header only offers
    // closing, which calls onDismiss without calling onConfirm.
    if (resetValues != null) {
        PickerTitleBar(title = title, onClose = onDismiss)
    } else {
        PickerTopBar(
            title = title,
            onCancel = onDismiss,
            onConfirm = remember(onConfirm, onDismiss) {
                {
                    // The copy is handed over before dismissing, so later writes to the state map
                    // do not reach the map the caller received.
                    onConfirm(currentSelections.toMap())
                    onDismiss()
                }
            },
        )
    }

    Divider(color = coze.border2, thickness = 0.5.dp)

    // The value is written into the shared state before notifying, so the copy sent to
    // onSelectionChange already contains the new wheel value.
    val onWheelChange = remember(onSelectionChange) {
        { columnName: String, value: String ->
            currentSelections[columnName] = value
            onSelectionChange(currentSelections.toMap())
        }
    }
    CozePickerWheels(
        columns = columns,
        selectedValues = currentSelections,
        onValueChange = onWheelChange,
    )

    if (resetValues != null) {
        val onResetClick = remember(resetValues, onSelectionChange) {
            {
                // Clearing first drops keys missing from resetValues, so the state ends up equal
                // to resetValues; for example {a=1, b=2} reset with {a=0} becomes {a=0}.
                currentSelections.clear()
                resetValues.forEach { (name, value) ->
                    currentSelections[name] = value
                }
                onSelectionChange(currentSelections.toMap())
            }
        }
        val onBottomConfirmClick = remember(onConfirm, onDismiss) {
            {
                onConfirm(currentSelections.toMap())
                onDismiss()
            }
        }
        PickerBottomActions(
            onReset = onResetClick,
            onConfirm = onBottomConfirmClick,
        )
    }

    // A fixed 20dp gap follows the last element in both layouts.
    Spacer(Modifier.height(20.dp))
}

/*
 * Supplies the content of the overdue dialog's confirm button. It is a row-scoped composable
 * lambda that shows the confirm label from the dialog text.
 */
package com.elroren.feature.device

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

private class DeviceOverdueConfirmButtonContent(
    private val overdueDialog: OverdueDialogText,
) : @Composable (RowScope, Composer, Int) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        scope: RowScope,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        with(scope) {
            val `$dirty` = `$changed`
            // The label is emitted only when the composer reports that this group must execute.
            if (`$composer`.shouldExecute(`$dirty` and 0x11 != 16, `$dirty` and 1)) {
                // Tracing is recorded only during an active trace, and this start must stay
                // matched by the end call below.
                if (isTraceInProgress()) {
                    traceEventStart(
                        1471596645,
                        `$dirty`,
                        -1,
                        "com.elroren.feature.device.DeviceOverdueGateDialog.<anonymous>.<anonymous> (DeviceManageScreen.kt:320)",
                    )
                }
                Text(
                    text = overdueDialog.confirmText,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // When execution is skipped, the Text emitted earlier stays in place unchanged.
                `$composer`.skipToGroupEnd()
            }
        }
    }
}

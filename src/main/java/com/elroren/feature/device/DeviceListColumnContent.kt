/*
 * Renders the device list inside a column from the latest page data in the UI state. A delete
 * request from the list is only recorded in the shared delete-action state. Snackbar requests go
 * through the snackbar policy's replace, and feedback requests go straight to the caller's
 * callback.
 */
package com.elroren.feature.device

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.elroren.domain.device.DeviceSummary
import com.elroren.domain.enterprise.EnterpriseState

private class DeviceListColumnContent(
    private val icons: DeviceIcons,
    private val enterpriseState: EnterpriseState,
    private val onOpenDevice: (DeviceSummary) -> Unit,
    private val snackbarPolicy: DeviceListSnackbarLatestOnlyPolicy,
    private val onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    private val uiState: State<DeviceManageUiState>,
    private val deleteActionDevice: MutableState<DeviceSummary?>,
) : @Composable (ColumnScope, Composer, Int) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        scope: ColumnScope,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        with(scope) {
            val `$dirty` = `$changed`
            // The body runs only when the composer reports that this group must execute. Otherwise
            // the composer skips to the group end and keeps the list it emitted earlier.
            if (`$composer`.shouldExecute(`$dirty` and 0x11 != 16, `$dirty` and 1)) {
                // Trace events are recorded only while a trace is in progress. This start must
                // stay paired with the end call after the list.
                if (isTraceInProgress()) {
                    traceEventStart(
                        -31221004,
                        `$dirty`,
                        -1,
                        "com.elroren.feature.device.DeviceManageScreen.<anonymous>.<anonymous>.<anonymous> (DeviceManageScreen.kt:239)",
                    )
                }
                // Reading the state's value during composition subscribes this content to it. When
                // the page data changes, the list recomposes.
                val pageData = uiState.value.pageData
                // The delete callback only stores the chosen device in the shared state and
                // performs no delete itself.
                DeviceListContent(
                    icons,
                    pageData,
                    enterpriseState,
                    onOpenDevice,
                    { device -> deleteActionDevice.value = device },
                    snackbarPolicy::replace,
                    onShowFeedback,
                    `$composer`,
                    0x6000,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                `$composer`.skipToGroupEnd()
            }
        }
    }
}

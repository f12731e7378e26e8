/*
 * Renders the body of a bottom sheet for choosing a cloud computer during a coding-project deploy.
 * It reads devices from the loaded deploy page and shows either an error with a retry action or a
 * scrollable list of devices. It holds no state of its own and reports every change upward through
 * callbacks. Picking a device updates the creation state, retry reloads the whole deploy page with
 * the current state passed through, and the add button closes both sheets before handing off.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.device.DevicePurpose
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope

/**
 * Must be called inside a ColumnScope because the inner Box and list use weight to fill the space
 * between the title and the add button.
 */
@Composable
internal fun ColumnScope.CodingDeployCloudDeviceSheetContent(
    page: CodingDeployPage?,
    scope: CoroutineScope,
    creationState: CodingDeployCreationState,
    deployAccess: CodingDeployAccess,
    repository: CodingDeployRepository,
    projectId: String,
    entryCommitHash: String,
    historyPagingState: CodingDeployHistoryPagingState,
    historyRequestGeneration: Int,
    entryDeployHandled: Boolean,
    onCreationStateChange: (CodingDeployCreationState) -> Unit,
    onHistoryPagingStateChange: (CodingDeployHistoryPagingState) -> Unit,
    onDeployAccessChange: (CodingDeployAccess) -> Unit,
    onEntryDeployHandledChange: (Boolean) -> Unit,
    onEntryDeploySheetOpened: () -> Unit,
    onHistoryRequestGenerationChange: (Int) -> Unit,
    onDeploySheetOpenChange: (Boolean) -> Unit,
    onCloudDeviceSheetOpenChange: (Boolean) -> Unit,
    onAddCloudDevice: () -> Unit,
) {
    // Agent devices are listed after all other devices.
    val cloudDevices = page?.cloudDevices.orEmpty()
        .sortedBy { it.purpose == DevicePurpose.Agent }
    // Sizes the sheet to 82% of the maximum height it is offered, so 800dp available gives a 656dp
    // sheet before padding.
    val sheetModifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight(0.82f)
        .padding(
            horizontal = CozeTokens.Spacing.s4,
            vertical = CozeTokens.Spacing.s3,
        )

    Column(
        modifier = sheetModifier,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // Closing from the title hides only this sheet and leaves the deploy sheet's open state
        // untouched.
        DeploySheetTitle(
            title = "选择云电脑",
            onClose = { onCloudDeviceSheetOpenChange(false) },
        )
        // A null page, a failed device load and an empty device list all end up in this branch.
        if (cloudDevices.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                // The page's error text is shown when present, otherwise the no-devices message.
                // Retry starts loadCodingDeployPage in the given scope with every current state
                // value and setter, so the reload works from the state captured in this
                // composition.
                DeployLoadError(
                    message = page?.cloudDevicesError ?: "暂无可用云电脑",
                    onRetry = {
                        scope.loadCodingDeployPage(
                            repository = repository,
                            projectId = projectId,
                            deployAccess = deployAccess,
                            creationState = creationState,
                            entryCommitHash = entryCommitHash,
                            historyPagingState = historyPagingState,
                            historyRequestGeneration = historyRequestGeneration,
                            entryDeployHandled = entryDeployHandled,
                            onDeployAccessChange = onDeployAccessChange,
                            onCreationStateChange = onCreationStateChange,
                            onHistoryPagingStateChange = onHistoryPagingStateChange,
                            onEntryDeployHandledChange = onEntryDeployHandledChange,
                            onEntryDeploySheetOpened = onEntryDeploySheetOpened,
                            onHistoryRequestGenerationChange = onHistoryRequestGenerationChange,
                            onDeploySheetOpenChange = onDeploySheetOpenChange,
                        )
                    },
                )
            }
        } else {
            // weight(1f) gives the list the height left between the title and the add button, and
            // the list scrolls when the devices overflow it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                // sortedBy is stable and false sorts before true, so non-Agent devices keep their
                // page order and Agent devices follow in theirs.
                cloudDevices.forEach { device ->
                    DeployCloudDeviceOption(
                        device = device,
                        selected = device.id == creationState.selectedComputerId,
                        onClick = {
                            onCreationStateChange(creationState.selectComputer(device.id))
                            if (device.selectable) {
                                // The selection goes through selectComputer for any tapped device,
                                // but the sheet closes only when the device is selectable, so
                                // tapping an unselectable device leaves the sheet open.
                                onCloudDeviceSheetOpenChange(false)
                            }
                        },
                    )
                }
            }
        }
        // Closes this sheet and the deploy sheet before calling onAddCloudDevice, so the add flow
        // starts with no deploy sheet showing.
        DeployAddCloudDeviceButton(
            onClick = {
                onCloudDeviceSheetOpenChange(false)
                onDeploySheetOpenChange(false)
                onAddCloudDevice()
            },
        )
        // Leaves s2 of space below the add button, inside the sheet padding.
        Spacer(Modifier.height(CozeTokens.Spacing.s2))
    }
}

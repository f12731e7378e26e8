/*
 * Turns a denied gate state into a dismiss key and decides dialog visibility from it.
 */
package com.elroren.feature.device

internal fun DeviceOverdueGateState.dismissKey(): DeviceOverdueGateDismissKey? =
    if (status == DeviceOverdueGateStatus.Denied && denialRevision > 0L) {
        DeviceOverdueGateDismissKey(accountGeneration, denialRevision)
    } else {
        null
    }

/**
 * False without cloud devices or a key; a new denial revision shows a dismissed dialog again.
 */
internal fun shouldShowDeviceOverdueDialog(
    gate: DeviceOverdueGateState,
    dismissedKey: DeviceOverdueGateDismissKey?,
    hasCloudDevices: Boolean,
): Boolean = hasCloudDevices && gate.dismissKey()?.let { it != dismissedKey } == true

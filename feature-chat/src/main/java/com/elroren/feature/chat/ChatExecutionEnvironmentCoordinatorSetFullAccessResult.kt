/*
 * Sets the action-id ref, then updates the device's full-access flag, rethrowing any failure
 * through getOrThrow.
 */
package com.elroren.feature.chat

import kotlin.jvm.internal.Ref

private suspend fun ChatExecutionEnvironmentCoordinator.setFullAccessResult(
    actionId: Ref.ObjectRef<String?>,
    deviceId: String,
    enabled: Boolean,
    value: String
) {
    actionId.element = value
    sources.updateDeviceFullAccess(deviceId, enabled).getOrThrow()
}

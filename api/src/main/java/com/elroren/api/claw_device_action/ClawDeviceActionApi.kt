/*
 * Declares the device subscription call, reporting failures through Result.
 */
package com.elroren.api.claw_device_action

interface ClawDeviceActionApi {
    suspend fun subscribeDevice(req: DeviceExpandSubscribeDeviceRequest): Result<DeviceExpandSubscribeDeviceResponse>
}

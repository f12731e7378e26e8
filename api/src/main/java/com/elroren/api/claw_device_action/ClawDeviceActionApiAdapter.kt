/*
 * Implements the subscription API over an injected executor. It serialises the request, sends it
 * to the contract's endpoint, and parses the returned object into a response.
 */
package com.elroren.api.claw_device_action

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

class ClawDeviceActionApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : ClawDeviceActionApi {
    override suspend fun subscribeDevice(req: DeviceExpandSubscribeDeviceRequest): Result<DeviceExpandSubscribeDeviceResponse> {
        // Cancellation is rethrown; every other failure becomes a failed Result.
        return try {
            // Index 0 is the subscribeDevice entry, the only endpoint the contract lists.
            val endpoint = ClawDeviceActionApiContract.endpoints[0]
            val requestBody = req.toJson()
            val body = execute(endpoint, requestBody)
            // If parsing yields null, an empty default response is returned as success instead of
            // a failure.
            Result.success(
                DeviceExpandSubscribeDeviceResponse.fromJson(body)
                    ?: DeviceExpandSubscribeDeviceResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}

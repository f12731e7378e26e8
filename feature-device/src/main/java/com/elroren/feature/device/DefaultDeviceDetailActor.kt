/*
 * Runs device detail actions against the repository and unwraps each Result, so failures reach
 * callers as thrown exceptions.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary

/** Device detail actions backed by the repository; failures are rethrown. */
internal class DefaultDeviceDetailActor(
  private val repository: DeviceRepository,
) : DeviceDetailActor {
  override suspend fun load(
    kind: DeviceKind,
    deviceId: String,
    force: Boolean,
  ): DeviceDetail {
    // Refreshes the device's detail query when one exists, passing force through, and otherwise
    // fetches the detail directly. If the unwrapped detail is null, one more direct fetch is made,
    // and its failure is also thrown.
    return (repository.getDeviceDetailQuery(kind, deviceId)?.refresh(force)
      ?: repository.getDeviceDetail(kind, deviceId)).getOrThrow()
      ?: repository.getDeviceDetail(kind, deviceId).getOrThrow()
  }

  override suspend fun reboot(
    kind: DeviceKind,
    deviceId: String,
  ) {
    repository.rebootDevice(kind, deviceId).getOrThrow()
  }

  override suspend fun delete(device: DeviceSummary) {
    repository.deleteCloudDevice(device).getOrThrow()
  }

  override suspend fun loadAgentSession(
    agentId: String,
  ): String {
    // A missing session id becomes an IllegalStateException carrying the given message.
    return checkNotNull(repository.getAgentMainSessionId(agentId).getOrThrow()) { "智能体会话不存在" }
  }
}

/*
 * Backs the new-agent cloud computer flow by passing each call to the device or commerce
 * repository and returning its Result unchanged, except that the plan level is reshaped. It keeps
 * no state of its own, so the calls may come in any order. The preflight and create calls both fix
 * the device kind to Computer and the purpose to Agent.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.device.AgentComputerQuota
import com.elroren.domain.device.AgentDeployDevice
import com.elroren.domain.device.DeviceCreatePreflight
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DevicePurpose
import com.elroren.domain.device.DeviceRepository

internal class DefaultNewAgentCloudComputerActor(
  private val deviceRepository: DeviceRepository,
  private val commerceRepository: CommerceRepository,
) : NewAgentCloudComputerActor {
  override suspend fun loadQuota(): Result<AgentComputerQuota> =
    deviceRepository.getAgentComputerQuota()

  override suspend fun loadDevices(): Result<List<AgentDeployDevice>> =
    deviceRepository.getAgentDeployDevices()

  /**
   * A failed summary stays a failure, while a successful one yields only its level, which may be
   * null.
   */
  override suspend fun loadPlanLevel(): Result<Int?> =
    commerceRepository.getSubscriptionSummary().map { summary -> summary.level }

  override suspend fun loadPreflight(): Result<DeviceCreatePreflight> =
    deviceRepository.getDeviceCreatePreflight(DeviceKind.Computer, DevicePurpose.Agent)

  override suspend fun checkCreditBalance(): Result<CreditBalanceCheckResult> =
    commerceRepository.checkCreditBalance()

  override suspend fun createComputer(name: String, specId: String): Result<String> =
    deviceRepository.createDevice(
      DeviceKind.Computer,
      name,
      specId,
      DevicePurpose.Agent,
    )
}

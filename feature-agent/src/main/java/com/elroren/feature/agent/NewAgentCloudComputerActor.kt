/*
 * Declares the suspending calls behind cloud computer creation: devices, quota, preflight, credit
 * balance, plan level, and the create request taking a name and spec id.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.device.AgentComputerQuota
import com.elroren.domain.device.AgentDeployDevice
import com.elroren.domain.device.DeviceCreatePreflight

interface NewAgentCloudComputerActor {
    suspend fun loadDevices(): Result<List<AgentDeployDevice>>
    suspend fun loadQuota(): Result<AgentComputerQuota>
    suspend fun loadPreflight(): Result<DeviceCreatePreflight>
    suspend fun checkCreditBalance(): Result<CreditBalanceCheckResult>
    /**
     * The plan level may succeed as null.
     */
    suspend fun loadPlanLevel(): Result<Int?>
    suspend fun createComputer(name: String, specId: String): Result<String>
}

/*
 * Int capacity figures with no checks relating total, used and available; the spec fields default
 * to null and empty.
 */
package com.elroren.domain.device

data class AgentComputerQuota(
    val totalCapacity: Int,
    val usedCapacity: Int,
    val availableCapacity: Int,
    val deployableAvailableCapacity: Int,
    val hasDeployableComputer: Boolean,
    val computerCount: Int,
    val maxCreate: Int,
    val singleComputerSpecId: String? = null,
    val specCounts: List<AgentComputerSpecCount> = emptyList()
)

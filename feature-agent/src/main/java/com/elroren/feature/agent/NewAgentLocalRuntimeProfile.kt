package com.elroren.feature.agent

import com.elroren.domain.device.AgentNameValidation

/**
 * Defaults describe a new profile: unvalidated, not refreshing, and holding no request serials.
 */
data class NewAgentLocalRuntimeProfile(
  val name: String,
  val generation: Long,
  val revision: Long = 0L,
  val validationStatus: LocalRuntimeNameValidationStatus = LocalRuntimeNameValidationStatus.Unvalidated,
  val validation: AgentNameValidation? = null,
  val validationRequestSerial: Long? = null,
  val refreshing: Boolean = false,
  val refreshRequestSerial: Long? = null
)

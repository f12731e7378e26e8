/*
 * Returns a suspend function that, when given a change, first applies that model selection through
 * the gateway and then reloads the multimodal model config for the current session. Reloading
 * happens on every call, so passing null just refreshes the config. Each model in the loaded
 * config gets its access flag recomputed from the current user level.
 */
package com.elroren.inputarea

private const val FreeUserLevel = 0

fun createCozeClawMultimodalModelSelectConfigApi(
  getAgentId: () -> String?,
  getSessionId: () -> String?,
  gateway: ClawInteractionGateway,
  getCurrentUserLevel: () -> Int? = { null },
): suspend (MultimodalModelSelectChange?) -> MultimodalModelSelectConfig = { change ->
  if (change != null) {
    // A selection change needs a claw id that is non-blank after trimming; without one the call
    // throws instead of silently skipping the switch.
    val agentId = getAgentId()?.trim()?.takeIf(String::isNotEmpty)
      ?: throw IllegalStateException("缺少 claw_id，无法切换多模态模型")
    gateway.selectMultimodalModel(
      agentId = agentId,
      capabilityId = change.capabilityId,
      modelId = change.modelId,
    )
  }
  loadConfig(getSessionId, getAgentId, gateway, getCurrentUserLevel)
}

private suspend fun loadConfig(
  getSessionId: () -> String?,
  getAgentId: () -> String?,
  gateway: ClawInteractionGateway,
  getCurrentUserLevel: () -> Int?,
): MultimodalModelSelectConfig {
  val sessionId = getSessionId()?.trim()?.takeIf(String::isNotEmpty)
  val clawId = getAgentId()?.trim()?.takeIf(String::isNotEmpty)
  // If either id is missing, an empty default config is returned and the gateway is not called.
  if (sessionId == null || clawId == null) {
    return MultimodalModelSelectConfig()
  }
  return gateway.getMultimodalModelConfig(clawId, sessionId)
    .withModelAccess(getCurrentUserLevel())
}

internal fun MultimodalModelSelectConfig.withModelAccess(
  currentUserLevel: Int?,
): MultimodalModelSelectConfig {
  return copy(
    capabilities = capabilities.map { capability ->
      capability.copy(
        models = capability.models.map { model ->
          // A NaN threshold falls back to the minimum required benefit; no threshold or 0 means open to everyone.
          val threshold = (model.accessLevelThreshold?.takeIf { !it.isNaN() }
            ?: model.minRequiredBenefit?.toDouble())
          model.copy(
            hasModelAccess = threshold == null
              || threshold == 0.0
              || (currentUserLevel ?: FreeUserLevel).toDouble() >= threshold,
          )
        },
      )
    },
  )
}

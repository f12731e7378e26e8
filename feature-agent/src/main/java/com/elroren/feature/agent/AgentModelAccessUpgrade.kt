/*
 * Builds an upgrade dialog request for an agent model option, using a fixed benefit type and fixed
 * tracking entrance, position and target type. The public constants let other code match the same
 * tracking values.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.device.AgentModelOption

private const val AgentModelAccessBenefitType = 272
private const val DefaultAgentModelAccessRecommendLevel = 114

const val AgentModelAccessFromEntrance = "pro_model_access_limit"
const val AgentModelAccessPosition = "agent_settings"
const val AgentModelAccessTargetType = "model"

fun agentModelAccessUpgradeRequest(
    model: AgentModelOption,
): UpgradeDialogRequest {
    // The recommend level is minRequiredBenefit when it converts to a positive number; otherwise
    // it is 114, so both null and 0 give 114. The pending id is keyed by the model name, which
    // also stands in for a blank display name.
    return UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(AgentModelAccessBenefitType),
        recommendLevel = model.minRequiredBenefit?.toInt()?.takeIf { it > 0 }
            ?: DefaultAgentModelAccessRecommendLevel,
        pendingOperationId = "model-access:${model.name}",
        tracking = UpgradeDialogTracking(
            fromEntrance = AgentModelAccessFromEntrance,
            position = AgentModelAccessPosition,
            targetType = AgentModelAccessTargetType,
            targetName = model.displayName.ifBlank { model.name },
        ),
    )
}

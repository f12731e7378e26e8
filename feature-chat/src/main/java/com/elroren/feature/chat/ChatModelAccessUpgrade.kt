/*
 * Builds upgrade-dialog requests for a model the user cannot use, covering three cases: model
 * access, model quota and multimodal model. Each request fills in a benefit type from a private
 * constant, a recommended level, an optional content scene and tracking fields, and the target
 * name falls back from the model name to its id.
 */
package com.elroren.feature.chat

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.inputarea.ModelSelectOption
import com.elroren.inputarea.MultimodalModelSelectOption
import com.elroren.inputarea.modelAccessRecommendLevel

private const val ModelAccessBenefitType = 272
private const val ModelQuotaBenefitType = 276
private const val SeedanceModelBenefitType = 390
private const val DefaultMultimodalModelRecommendLevel = 114

const val ModelAccessTargetType = "model"
const val ModelAccessFromEntrance = "pro_model_access_limit"
const val ModelQuotaFromEntrance = "quota_model_access_limit"
const val MultimodalModelAccessFromEntrance = "video_advanced_model"
const val ModelAccessAgentChatboxPosition = "agent_chatbox"

fun modelAccessUpgradeRequest(
    model: ModelSelectOption,
    position: String = ModelAccessAgentChatboxPosition,
): UpgradeDialogRequest {
    return UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(ModelAccessBenefitType),
        recommendLevel = model.modelAccessRecommendLevel(),
        contentScene = modelAccessContentScene(model),
        tracking = UpgradeDialogTracking(
            fromEntrance = ModelAccessFromEntrance,
            position = position,
            targetType = ModelAccessTargetType,
            targetName = model.name.ifBlank { model.id },
        ),
    )
}

fun modelQuotaUpgradeRequest(
    model: ModelSelectOption,
    position: String = ModelAccessAgentChatboxPosition,
): UpgradeDialogRequest {
    return UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(ModelQuotaBenefitType),
        recommendLevel = (model.minUnlimitedBenefit as? Number)
            ?.toInt()
            ?.takeIf { it > 0 },
        contentScene = modelQuotaContentScene(model),
        tracking = UpgradeDialogTracking(
            fromEntrance = ModelQuotaFromEntrance,
            position = position,
            targetType = ModelAccessTargetType,
            targetName = model.name.ifBlank { model.id.ifBlank { "模型" } },
        ),
    )
}

fun multimodalModelAccessUpgradeRequest(
    model: MultimodalModelSelectOption,
    position: String = ModelAccessAgentChatboxPosition,
): UpgradeDialogRequest {
    return UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(SeedanceModelBenefitType),
        recommendLevel = multimodalModelRecommendLevel(model),
        contentScene = model.id,
        tracking = UpgradeDialogTracking(
            fromEntrance = MultimodalModelAccessFromEntrance,
            position = position,
            targetType = ModelAccessTargetType,
            targetName = model.name.ifBlank { model.id },
        ),
    )
}

/**
 * A positive minRequiredBenefit wins. Otherwise a nonzero threshold must be a finite, positive
 * whole number within Int range, so 2.0 gives 2 while 2.5 or -1.0 give null. A null or 0.0
 * threshold falls back to the default constant.
 */
private fun multimodalModelRecommendLevel(option: MultimodalModelSelectOption): Int? {
    option.minRequiredBenefit
        ?.takeIf { it > 0 }
        ?.let { return it }
    option.accessLevelThreshold
        ?.takeIf { it != 0.0 }
        ?.let { value ->
            return value.takeIf { it.isFinite() && it > 0 && it <= Int.MAX_VALUE && it == it.toInt().toDouble() }?.toInt()
        }
    return DefaultMultimodalModelRecommendLevel
}

/**
 * The id is trimmed; a blank id gives null, otherwise " abc " becomes model-access:abc.
 */
private fun modelAccessContentScene(option: ModelSelectOption): String? {
    return option.id.trim().takeIf { it.isNotEmpty() }?.let { "model-access:$it" }
}

private fun modelQuotaContentScene(option: ModelSelectOption): String? {
    return option.id.trim().takeIf { it.isNotEmpty() }?.let { "model-quota:$it" }
}

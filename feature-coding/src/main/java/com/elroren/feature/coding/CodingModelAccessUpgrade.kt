/*
 * Builds UpgradeDialogRequest values for three cases: model access, model quota and sandbox CPU
 * scale-up, each pairing a numeric benefit type with fixed tracking strings. Model requests derive
 * a content scene of the form prefix:id from the trimmed model id. Both public quota overloads
 * funnel into one private builder. Scale-up requests compute how many extra CPU millicores are
 * asked for, falling back to 1.0 when inputs are missing, non-finite or not positive.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.inputarea.ModelSelectOption
import com.elroren.inputarea.modelAccessRecommendLevel

private const val CodingModelAccessBenefitType = 272

const val CodingModelAccessFromEntrance = "pro_model_access_limit"

const val CodingModelAccessPosition = "code_chatbox"

const val CodingModelAccessTargetType = "model"

private const val CodingModelQuotaBenefitType = 276

const val CodingModelQuotaFromEntrance = "quota_model_access_limit"

private const val CodingScaleUpBenefitType = 354

const val CodingScaleUpFromEntrance = "coding_sandbox_server_resource_limit"

const val CodingScaleUpTargetType = "server_resource"

const val CodingPreviewPosition = "preview"

/**
 * targetName falls back to the model id when the name is blank.
 */
internal fun codingModelAccessUpgradeRequest(model: ModelSelectOption): UpgradeDialogRequest =
    UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(CodingModelAccessBenefitType),
        recommendLevel = model.modelAccessRecommendLevel(),
        contentScene = model.id.toModelContentScene("model-access"),
        tracking = UpgradeDialogTracking(
            fromEntrance = CodingModelAccessFromEntrance,
            position = CodingModelAccessPosition,
            targetType = CodingModelAccessTargetType,
            targetName = model.name.ifBlank { model.id },
        ),
    )

internal fun codingModelQuotaUpgradeRequest(model: ModelSelectOption): UpgradeDialogRequest =
    codingModelQuotaUpgradeRequest(
        modelId = model.id,
        modelName = model.name,
        minUnlimitedBenefit = model.minUnlimitedBenefit,
    )

/**
 * A project model supplies name as the id and displayName as the shown name, and has no
 * unlimited-benefit level, so recommendLevel is always null here.
 */
internal fun codingModelQuotaUpgradeRequest(model: CodingProjectModel): UpgradeDialogRequest =
    codingModelQuotaUpgradeRequest(
        modelId = model.name,
        modelName = model.displayName,
        minUnlimitedBenefit = null,
    )

internal fun codingScaleUpUpgradeRequest(
    specLabel: String,
    requestedCpuMilli: Double,
    currentMaxCpuMilli: Double?,
    recommendLevel: Int? = null,
): UpgradeDialogRequest =
    UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(CodingScaleUpBenefitType),
        recommendLevel = recommendLevel,
        requestedAddCount = additionalScaleUpCpuMilli(
            requestedCpuMilli = requestedCpuMilli,
            currentMaxCpuMilli = currentMaxCpuMilli,
        ),
        tracking = UpgradeDialogTracking(
            fromEntrance = CodingScaleUpFromEntrance,
            position = CodingPreviewPosition,
            targetType = CodingScaleUpTargetType,
            targetName = specLabel.ifBlank { CodingScaleUpTargetType },
        ),
    )

/**
 * True when no limit is known, or when a finite limit is below the request; e.g. limit 2000.0 and
 * request 4000.0 give true, while an infinite limit gives false.
 */
internal fun shouldOpenCodingScaleUpUpgradeDialog(
    currentMaxCpuMilli: Double?,
    requestedCpuMilli: Double,
): Boolean = currentMaxCpuMilli == null ||
    (currentMaxCpuMilli.isFinite() && requestedCpuMilli > currentMaxCpuMilli)

private fun additionalScaleUpCpuMilli(
    requestedCpuMilli: Double,
    currentMaxCpuMilli: Double?,
): Double {
    // Example: request 4000.0 with limit 2000.0 yields 2000.0; a null or infinite limit yields
    // 1.0, as does a request at or under the limit.
    if (!requestedCpuMilli.isFinite() || requestedCpuMilli <= 0.0) return 1.0
    val currentMaxCpuMilli = currentMaxCpuMilli
        ?.takeIf { it.isFinite() }
    val delta = currentMaxCpuMilli
        ?.let { requestedCpuMilli - it }
        ?: 1.0
    return delta.takeIf { it.isFinite() && it > 0.0 } ?: 1.0
}

private fun codingModelQuotaUpgradeRequest(
    modelId: String,
    modelName: String,
    minUnlimitedBenefit: Any?,
): UpgradeDialogRequest =
    UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(CodingModelQuotaBenefitType),
        recommendLevel = (minUnlimitedBenefit as? Number)
            ?.toInt()
            ?.takeIf { it > 0 },
        contentScene = modelId.toModelContentScene("model-quota"),
        tracking = UpgradeDialogTracking(
            fromEntrance = CodingModelQuotaFromEntrance,
            position = CodingModelAccessPosition,
            targetType = CodingModelAccessTargetType,
            targetName = modelName.ifBlank { modelId.ifBlank { "模型" } },
        ),
    )

/**
 * Returns null for blank input; "  abc " with prefix model-quota gives model-quota:abc.
 */
private fun String.toModelContentScene(prefix: String): String? =
    trim().takeIf { it.isNotEmpty() }?.let { "$prefix:$it" }

/**
 * Converts whole cores to millicores, e.g. 2 cores become 2000.0, the unit the scale-up checks
 * compare.
 */
internal fun previewScaleSpecCpuMilli(cpuCores: Int): Double = cpuCores * 1_000.0

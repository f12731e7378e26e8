/*
 * Builds upgrade-dialog requests for three video benefits and decides from plan benefit tables
 * whether offering an upgrade makes sense. Each request pairs a benefit type with tracking labels,
 * and the model request also carries a recommended level. The two checks read UpgradePlanBenefit
 * entries filtered by benefit type and level, whose capacity is Forbidden, Unlimited or a Limited
 * total.
 */
package com.elroren.feature.video

import com.elroren.domain.commerce.UpgradeBenefitCapacity
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.inputarea.ModelOption

private const val DefaultVideoModelRecommendLevel = 114

private const val VideoSpeedUpBenefitType = 387

const val VideoNoBrandExportBenefitType = 388

private const val VideoSeedanceBenefitType = 390

private const val VideoAdvancedModelFromEntrance = "video_advanced_model"

private const val VideoChatboxPosition = "video_chatbox"

private const val VideoModelTargetType = "model"

private const val VideoSpeedUpFromEntrance = "video_queuing_limit"

private const val VideoNoBrandExportFromEntrance = "download_without_watermark"

fun videoNoBrandExportUpgradeRequest(): UpgradeDialogRequest =
    UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(VideoNoBrandExportBenefitType),
        tracking = UpgradeDialogTracking(fromEntrance = VideoNoBrandExportFromEntrance),
    )

/**
 * True only if an entry for the no-brand export type exists at exactly the current level and
 * grants use, meaning unlimited or a finite limit above zero.
 */
fun hasVideoNoBrandExportBenefit(
    currentLevel: Int,
    benefits: List<UpgradePlanBenefit>,
): Boolean =
    benefits.any { benefit ->
        benefit.benefitType.value == VideoNoBrandExportBenefitType &&
            benefit.level == currentLevel &&
            when (val capacity = benefit.capacity) {
                UpgradeBenefitCapacity.Forbidden -> false
                UpgradeBenefitCapacity.Unlimited -> true
                is UpgradeBenefitCapacity.Limited -> capacity.total.isFinite() && capacity.total > 0.0
            }
    }

fun videoSpeedUpUpgradeRequest(): UpgradeDialogRequest =
    UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(VideoSpeedUpBenefitType),
        tracking = UpgradeDialogTracking(
            fromEntrance = VideoSpeedUpFromEntrance,
            position = VideoChatboxPosition,
        ),
    )

/**
 * Returns true only if some offered level gives at least one more unit than the current level. For
 * example, a current limit of 2 needs a plan with 3 or more or unlimited, and a missing current
 * entry needs at least 1.
 */
fun canUpgradeVideoSpeedBenefit(
    currentLevel: Int,
    availablePlanLevels: List<Int>,
    benefits: List<UpgradePlanBenefit>,
): Boolean {
    // associateBy keeps the last entry when several share a level.
    val benefitsByLevel = benefits
        .asSequence()
        .filter { it.benefitType.value == VideoSpeedUpBenefitType }
        .associateBy { it.level }

    val currentCapacity = benefitsByLevel[currentLevel]?.capacity.usableCapacity()
    // Already unlimited means no plan can offer more.
    if (currentCapacity == Double.POSITIVE_INFINITY) return false
    val requiredCapacity = (currentCapacity ?: 0.0) + 1.0
    // The current level, if listed, can never match, because its capacity is always one below the
    // requirement.
    return availablePlanLevels.asSequence().distinct().any { level ->
        val capacity = benefitsByLevel[level]?.capacity.usableCapacity()
        capacity != null && capacity >= requiredCapacity
    }
}

/**
 * The recommended level is the model's required level when positive, otherwise the default, and
 * the tracking target name falls back to the model id when the name is blank.
 */
fun videoModelUpgradeRequest(model: ModelOption): UpgradeDialogRequest =
    UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(VideoSeedanceBenefitType),
        recommendLevel = model.requiredLevel?.takeIf { it > 0 } ?: DefaultVideoModelRecommendLevel,
        tracking = UpgradeDialogTracking(
            fromEntrance = VideoAdvancedModelFromEntrance,
            position = VideoChatboxPosition,
            targetType = VideoModelTargetType,
            targetName = model.name.ifBlank { model.id },
        ),
    )

// Unlimited maps to infinity; forbidden, missing or non-positive/non-finite limits yield null.
private fun UpgradeBenefitCapacity?.usableCapacity(): Double? =
    when (this) {
        UpgradeBenefitCapacity.Unlimited -> Double.POSITIVE_INFINITY
        UpgradeBenefitCapacity.Forbidden, null -> null
        is UpgradeBenefitCapacity.Limited -> total.takeIf { it > 0.0 && it.isFinite() }
    }

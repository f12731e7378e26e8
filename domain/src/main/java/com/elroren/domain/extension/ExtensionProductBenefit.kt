/*
 * Decides whether an extension item is allowed, needs an upgrade or failed its benefit check, and
 * builds the upgrade dialog request for a limit that blocks it. evaluateExtensionProductBenefit
 * first resolves with an empty availability map. That settles items with no limits and items with
 * an untyped limit. For any other item it asks the checker about the item's benefit types and
 * resolves again with the returned map. Checker errors become Failed, while cancellation is
 * rethrown.
 */
package com.elroren.domain.extension

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.domain.commerce.UpgradeUnavailablePresentation
import com.elroren.domain.commerce.UpgradeUnavailableText

import java.util.concurrent.CancellationException

private const val ExtensionProductCapabilityPlugin = "plugin"
private const val CloudPhonePluginContentScene = "149642342400514"
private const val ExtensionProductBenefitLimitEntrance = "extension_benefit_limit"
private const val ExtensionPluginAvailableBenefitType = 395
const val ExtensionProductBenefitCheckFailedMessage = "权益校验失败，请稍后重试"

/**
 * Limits without a type are dropped, and repeated types collapse into one entry.
 */
fun ExtensionSummary.productBenefitTypes(): Set<Int> {
    return benefitLimits
        .mapNotNull { limit -> limit.benefitType }
        .toSet()
}

/**
 * Returns null when the map has no answer for some typed limit, so a check is still needed.
 * Example: types {1, 2} with map {1: true, 2: false} give UpgradeRequired for the type-2 limit,
 * and map {1: true} gives null.
 */
fun resolveExtensionProductBenefitDecision(
    item: ExtensionSummary,
    availabilityByType: Map<Int, Boolean>
): ExtensionProductBenefitDecision? {
    return when {
        item.benefitLimits.isEmpty() -> ExtensionProductBenefitDecision.Allowed
        // An untyped limit cannot be checked, so the first such limit requires an upgrade whatever
        // the map holds.
        item.benefitLimits.any { limit -> limit.benefitType == null } -> {
            ExtensionProductBenefitDecision.UpgradeRequired(
                item.benefitLimits.first { limit -> limit.benefitType == null }
            )
        }

        else -> {
            val benefitTypes = item.productBenefitTypes()
            if (benefitTypes.any { type -> type !in availabilityByType }) {
                null
            } else {
                // The first limit in list order whose type is not mapped to true is reported.
                val unavailableLimit = item.benefitLimits.firstOrNull { limit ->
                    val type = limit.benefitType
                    type == null || availabilityByType[type] != true
                }
                if (unavailableLimit != null) {
                    ExtensionProductBenefitDecision.UpgradeRequired(unavailableLimit)
                } else {
                    ExtensionProductBenefitDecision.Allowed
                }
            }
        }
    }
}

suspend fun evaluateExtensionProductBenefit(
    item: ExtensionSummary,
    checker: ExtensionProductBenefitChecker
): ExtensionProductBenefitDecision {
    // With an empty map every typed limit is unknown, so this returns early only for items with no
    // limits or with an untyped limit.
    val initialDecision = resolveExtensionProductBenefitDecision(item, emptyMap())
    if (initialDecision != null) {
        return initialDecision
    }

    val checkResult = try {
        checker.check(item.productBenefitTypes())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        return ExtensionProductBenefitDecision.Failed(
            throwable.message ?: ExtensionProductBenefitCheckFailedMessage
        )
    }

    // If the returned map lacks any requested type, resolution yields null, which is reported as
    // Failed with the fallback message.
    return checkResult.fold(
        onSuccess = { availabilityByType ->
            resolveExtensionProductBenefitDecision(item, availabilityByType)
                ?: ExtensionProductBenefitDecision.Failed(
                    ExtensionProductBenefitCheckFailedMessage
                )
        },
        onFailure = { throwable ->
            if (throwable is CancellationException) {
                throw throwable
            }
            ExtensionProductBenefitDecision.Failed(
                throwable.message ?: ExtensionProductBenefitCheckFailedMessage
            )
        }
    )
}

fun extensionProductUpgradeRequest(
    item: ExtensionSummary,
    benefit: ExtensionBenefitLimit,
    capability: String,
    position: String
): UpgradeDialogRequest {
    // A limit without a type falls back to the fixed plugin benefit type constant.
    return UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(
            benefit.benefitType ?: ExtensionPluginAvailableBenefitType
        ),
        tracking = UpgradeDialogTracking(
            fromEntrance = ExtensionProductBenefitLimitEntrance,
            position = position,
            targetType = capability,
            targetName = item.name
        ),
        // The limit's label and tips are shown whichever reason keeps the user from upgrading.
        unavailablePresentation = UpgradeUnavailableText(
            title = benefit.label,
            message = benefit.tips
        ).let { text -> UpgradeUnavailablePresentation(permissionDenied = text, noUpgradeablePlan = text) },
        contentScene = when (capability) {
            // Only the plugin capability sets a content scene, and cloud phone items use a fixed
            // scene instead of their own id.
            ExtensionProductCapabilityPlugin -> {
                if (item.isCloudPhone) {
                    CloudPhonePluginContentScene
                } else {
                    item.id
                }
            }

            else -> null
        }
    )
}

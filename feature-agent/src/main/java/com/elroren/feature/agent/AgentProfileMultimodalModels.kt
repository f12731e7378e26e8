/*
 * Marks which multimodal models a user may pick, builds the tracking payload and upgrade-dialog
 * request for a model, and wraps config loading and model selection so errors become failed
 * Results while cancellation still propagates. withAgentMultimodalModelAccess sets each model's
 * access flag from its threshold and the user's level. handleAgentMultimodalModelAccess reports an
 * action first and then, only on a click, opens the upgrade dialog built by
 * agentMultimodalModelAccessUpgradeRequest. applyAgentMultimodalModelChange records the chosen
 * model on the matching capability.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.inputarea.MultimodalModelSelectChange
import com.elroren.inputarea.MultimodalModelSelectConfig
import com.elroren.inputarea.MultimodalModelSelectOption
import java.util.concurrent.CancellationException

const val AgentMultimodalModelAccessTrackingEventName = "coze_subscription_action"
const val AgentMultimodalModelAccessPosition = "agent_settings"
const val AgentMultimodalModelAccessFromEntrance = "video_advanced_model"
const val AgentMultimodalModelAccessTargetType = "model"

private const val AgentMultimodalSotaModelId = "seedance2.5_pro"

private const val AgentMultimodalModelAccessComponent = "subscription"
private const val AgentMultimodalModelBenefitType = 390
private const val AgentMultimodalSotaModelBenefitType = 394
private const val DefaultAgentMultimodalModelRecommendLevel = 114
private const val AgentMultimodalFreeUserLevel = 0

fun MultimodalModelSelectConfig.withAgentMultimodalModelAccess(
    currentUserLevel: Int?,
): MultimodalModelSelectConfig {
    return copy(
        capabilities = capabilities.map { capability ->
            capability.copy(
                models = capability.models.map { model ->
                    val threshold = model.accessLevelThreshold
                        ?.takeUnless(Double::isNaN)
                        ?: model.minRequiredBenefit?.toDouble()

                    model.copy(
                        hasModelAccess = threshold == null ||
                            threshold == AgentMultimodalFreeUserLevel.toDouble() ||
                            (currentUserLevel ?: AgentMultimodalFreeUserLevel).toDouble() >= threshold,
                    )
                },
            )
        },
    )
}

fun agentMultimodalModelAccessUpgradeRequest(model: MultimodalModelSelectOption): UpgradeDialogRequest {
    return UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(
            if (model.id == AgentMultimodalSotaModelId) {
                AgentMultimodalSotaModelBenefitType
            } else {
                AgentMultimodalModelBenefitType
            },
        ),
        recommendLevel = agentMultimodalRecommendLevel(model),
        targetId = model.id,
        tracking = UpgradeDialogTracking(
            fromEntrance = AgentMultimodalModelAccessFromEntrance,
            position = AgentMultimodalModelAccessPosition,
            targetType = AgentMultimodalModelAccessTargetType,
            targetName = model.name.ifBlank { model.id },
        ),
    )
}

fun agentMultimodalModelAccessTracking(
    action: AgentMultimodalModelAccessTrackingAction,
    model: MultimodalModelSelectOption,
): AgentMultimodalModelAccessTracking {
    return AgentMultimodalModelAccessTracking(
        action = action,
        modelId = model.id,
        modelName = model.name.ifBlank { model.id },
    )
}

fun handleAgentMultimodalModelAccess(
    action: AgentMultimodalModelAccessTrackingAction,
    model: MultimodalModelSelectOption,
    onTrack: (AgentMultimodalModelAccessTracking) -> Unit,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    onTrackingFailure: (Throwable) -> Unit = {},
) {
    // Tracking failures must never block opening the upgrade dialog.
    try {
        // Tracking runs before the dialog opens. A tracking error goes to onTrackingFailure, and
        // errors from that handler are swallowed, so a click still reaches the dialog.
        onTrack(agentMultimodalModelAccessTracking(action, model))
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled caller stops here instead of being treated as a
        // tracking failure.
        throw e
    } catch (e: Throwable) {
        try {
            onTrackingFailure(e)
        } catch (failure: CancellationException) {
            throw failure
        } catch (_: Throwable) {
        }
    }

    // Actions other than Click are only tracked and never open the dialog.
    if (action == AgentMultimodalModelAccessTrackingAction.Click) {
        onOpenUpgradeDialog(agentMultimodalModelAccessUpgradeRequest(model))
    }
}

fun reportAgentMultimodalDiagnostic(
    onDiagnosticLog: (String) -> Unit,
    message: String,
) {
    // Logging failures are dropped so diagnostics can't break the caller. Cancellation is the one
    // exception and is rethrown.
    try {
        onDiagnosticLog(message)
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
    }
}

internal fun MultimodalModelSelectConfig.applyAgentMultimodalModelChange(
    change: MultimodalModelSelectChange,
): MultimodalModelSelectConfig {
    return copy(
        capabilities = capabilities.map { capability ->
            if (capability.id == change.capabilityId) {
                capability.copy(currentModel = change.modelId)
            } else {
                capability
            }
        },
    )
}

private fun agentMultimodalRecommendLevel(model: MultimodalModelSelectOption): Int? {
    // A positive minRequiredBenefit wins outright, so benefit 5 returns 5. A null, zero or
    // negative benefit falls through to the threshold.
    val benefitLevel = model.minRequiredBenefit?.takeIf { it > AgentMultimodalFreeUserLevel }
    if (benefitLevel != null) {
        return benefitLevel
    }

    // Only a missing or zero threshold falls back to the default level.
    val threshold = model.accessLevelThreshold
        ?.takeUnless { it == AgentMultimodalFreeUserLevel.toDouble() }
        ?: return DefaultAgentMultimodalModelRecommendLevel

    // The threshold must be a finite, positive whole number within Int range. So 3.0 gives 3,
    // while 2.5, NaN or a negative value gives null.
    return threshold
        .takeIf { value ->
            value.isFinite() &&
                value > AgentMultimodalFreeUserLevel.toDouble() &&
                value <= Int.MAX_VALUE.toDouble() &&
                value % 1.0 == AgentMultimodalFreeUserLevel.toDouble()
        }
        ?.toInt()
}

// Cancellation is rethrown; any other failure becomes a failed Result.
internal suspend fun loadConfigSafely(
    loadConfig: suspend () -> Result<MultimodalModelSelectConfig>,
): Result<MultimodalModelSelectConfig> {
    return try {
        val result = loadConfig()
        // A failed Result can carry a CancellationException without throwing it. Rethrowing it
        // here keeps cancellation from being returned as an ordinary failure.
        result.exceptionOrNull().rethrowCancellation()
        result
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

/**
 * Applies the same Result handling as loadConfigSafely to a model-selection call.
 */
internal suspend fun selectConfigSafely(
    change: MultimodalModelSelectChange,
    selectModel: suspend (MultimodalModelSelectChange) -> Result<Unit>,
): Result<Unit> {
    return try {
        val result = selectModel(change)
        result.exceptionOrNull().rethrowCancellation()
        result
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

/**
 * Throws only when the receiver is a CancellationException. A null receiver or any other Throwable
 * is ignored.
 */
private fun Throwable?.rethrowCancellation() {
    if (this is CancellationException) {
        throw this
    }
}

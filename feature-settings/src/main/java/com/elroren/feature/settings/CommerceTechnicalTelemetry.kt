/*
 * Wraps subscription preview and paywall placement calls with technical telemetry, so that
 * reporting never changes what the commerce flow receives. A preview result is turned into an
 * action, and the fallback action is used when the server change type is unknown. A resolved or
 * failure event is then reported. Placement reports turn thrown errors into a failed Result and
 * report only exposure failures. In both paths, coroutine cancellation is rethrown instead of
 * being reported or wrapped. Each report goes through reportSafely, which discards exceptions
 * thrown by the reporter.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CampaignPlacementAction
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionChangeType
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionVersionTab

import java.util.concurrent.CancellationException

internal fun CommerceTechnicalReporter.reportSafely(event: CommerceTechnicalEvent) {
    runCatching { report(event) }
}

internal fun CommerceTechnicalReporter.reportSubscriptionActivationMissingIdSafely(
    channel: SubscriptionPurchaseChannel,
    isImmediate: Boolean,
) {
    reportSafely(
        CommerceTechnicalEvent.SubscriptionActivationMissingId(
            channel = channel,
            isImmediate = isImmediate,
        ),
    )
}

internal fun resolveSubscriptionPreviewResult(
    result: Result<SubscriptionChangePreview>,
    goodsId: String,
    versionTab: SubscriptionVersionTab,
    fallbackAction: SubscriptionChangeAction,
    reporter: CommerceTechnicalReporter,
): Result<ResolvedSubscriptionPreview> {
    // Cancellation is rethrown before onFailure, so a cancelled caller is not logged as a preview
    // failure.
    result.exceptionOrNull()?.let { error ->
        if (error is CancellationException) throw error
    }
    result.onFailure { error ->
        reporter.reportSafely(
            CommerceTechnicalEvent.Failure(
                operation = CommerceTechnicalOperation.SubscriptionPreviewFailure,
                error = error,
            ),
        )
    }
    // After the failure has been reported once, the same exception is passed on to the caller
    // unchanged.
    val preview = result.getOrElse { return Result.failure(it) }
    // Known change types map one to one, for example Upgrade to Upgrade. Unknown maps to null,
    // which selects fallbackAction.
    val action = preview.changeType.toTechnicalSubscriptionChangeActionOrNull() ?: fallbackAction
    // Sending both the fallback and the resolved action shows whether the server's change type
    // overrode the caller's guess.
    reporter.reportSafely(
        CommerceTechnicalEvent.SubscriptionPreviewResolved(
            goodsId = goodsId,
            versionTab = versionTab,
            fallbackAction = fallbackAction.technicalWireValue(),
            serverChangeType = preview.changeType,
            resolvedAction = action.technicalWireValue(),
            canUserChange = preview.canUserChange,
            isImmediate = preview.isImmediate,
            targetLevel = preview.targetLevel,
        ),
    )
    return Result.success(ResolvedSubscriptionPreview(preview, action))
}

internal suspend fun reportPaywallPlacementAction(
    repository: CampaignRepository,
    placementId: String,
    activityId: String,
    action: CampaignPlacementAction,
    subscriptionId: String,
    reporter: CommerceTechnicalReporter,
): Result<Unit> {
    // Cancellation must propagate; any other failure is returned as a failed Result.
    val result = try {
        repository.reportPlacementAction(
            placementId = placementId,
            activityId = activityId,
            action = action,
            subscribeId = subscriptionId,
        )
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    // The repository may also return cancellation inside a failed Result instead of throwing it,
    // so that case is rethrown too.
    result.exceptionOrNull()?.let { error ->
        if (error is CancellationException) throw error
    }
    val error = result.exceptionOrNull()
    // Failures of actions other than Exposure are returned to the caller without being reported.
    if (error != null && action == CampaignPlacementAction.Exposure) {
        reporter.reportSafely(
            CommerceTechnicalEvent.Failure(
                operation = CommerceTechnicalOperation.PaywallPlacementExposureFailure,
                error = error,
                action = action,
            ),
        )
    }
    return result
}

private fun SubscriptionChangeType.toTechnicalSubscriptionChangeActionOrNull():
SubscriptionChangeAction? {
    return when (this) {
        SubscriptionChangeType.New -> SubscriptionChangeAction.New
        SubscriptionChangeType.Upgrade -> SubscriptionChangeAction.Upgrade
        SubscriptionChangeType.Downgrade -> SubscriptionChangeAction.Downgrade
        SubscriptionChangeType.Modify -> SubscriptionChangeAction.Modify
        is SubscriptionChangeType.Unknown -> null
    }
}

private fun SubscriptionChangeAction.technicalWireValue(): String {
    // For example, Downgrade becomes "downgrade".
    return name.lowercase()
}

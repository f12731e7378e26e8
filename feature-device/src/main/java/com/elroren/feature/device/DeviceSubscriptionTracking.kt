/*
 * Helpers for subscription tracking and upgrade prompts on the device screens. Events are built
 * from an upgrade dialog's tracking fields and sent through a reporter wrapper that drops
 * failures. The upgrade dialog request is built around the device spec benefit type.
 */
package com.elroren.feature.device

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest

import com.elroren.domain.commerce.UpgradeDialogTracking
import java.util.concurrent.CancellationException

internal const val DeviceCreateComponentTitle = "确认创建"
internal const val DeviceExpansionComponentTitle = "确认扩容"

internal fun DeviceSubscriptionReporter.safeReport(event: DeviceSubscriptionActionEvent) {
    try {
        report(event)
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so it still propagates to the caller; every other failure from
        // report is dropped.
        if (throwable is CancellationException) throw throwable
    }
}

internal fun buildDeviceSubscriptionEvent(
    action: String,
    componentTitle: String,
    tracking: UpgradeDialogTracking
): DeviceSubscriptionActionEvent = DeviceSubscriptionActionEvent(
    action = action,
    componentTitle = componentTitle,
    fromEntrance = tracking.fromEntrance,
    position = tracking.position,
    targetType = tracking.targetType,
    targetName = tracking.targetName
)

// The benefit that lifts the cloud device spec limit.
internal val DeviceSpecUpgradeBenefitType = UpgradeBenefitType(377)

// The upgrade dialog offered when the chosen spec needs a higher plan, tracked as the screen's
// entrance.
internal fun CommerceRepository.resolveUpgradeDialogRequest(
    tracking: UpgradeDialogTracking,
): Result<UpgradeDialogRequest?> = runCatching {
    // On success the request is never null; a failed Result comes only from a throwing
    // constructor.
    UpgradeDialogRequest(benefitType = DeviceSpecUpgradeBenefitType, tracking = tracking)
}

/*
 * Holds the shared action names, component names and fixed tracking contexts for cloud drive
 * commerce events, plus builders that copy a context into an event. The upload helpers pick which
 * entrance an upload prompt shows and build its click event. trackCommerce and
 * reportCloudDriveCommerceSafely deliver an event to an optional reporter without letting
 * reporting errors escape.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveQuota
import com.elroren.domain.file.DriveQuotaStatus
import java.util.concurrent.CancellationException

internal const val CloudDriveCommerceActionEventName = "coze_subscription_action"

internal const val CloudDriveCommerceProductType = "volume"

internal const val CloudDriveCommerceActionShow = "show"

internal const val CloudDriveCommerceActionShowEntrance = "show_entrance"

internal const val CloudDriveCommerceActionClick = "click"

/**
 * Private, so click-entrance events are built only through the two click helpers in this file.
 */
private const val CloudDriveCommerceActionClickEntrance = "click_entrance"

internal const val CloudDriveCommerceComponentVolume = "volume"

internal const val CloudDriveCommerceComponentSubscription = "subscription"

internal const val CloudDriveCommerceComponentUsageModule = "volume_usage_module"

/**
 * The two upload contexts differ only in position, one for the cloud page and one for the work
 * file page.
 */
internal val CloudDrivePageUploadCommerceContext = CloudDriveCommerceTrackingContext(
    fromEntrance = "volume_full_subscription_banner",
    position = "cloud_page_upload_attachment",
    targetType = "storage_capacity",
    targetName = "full",
)

internal val CloudDriveWorkFileUploadCommerceContext = CloudDriveCommerceTrackingContext(
    fromEntrance = "volume_full_subscription_banner",
    position = "work_file_page_upload_attachment",
    targetType = "storage_capacity",
    targetName = "full",
)

internal val CloudDriveVolumeUsageCommerceContext = CloudDriveCommerceTrackingContext(
    fromEntrance = "volume_usage",
    position = "volume_usage_page",
    targetType = "storage_capacity",
    targetName = "volume_usage",
)

internal fun reportCloudDriveCommerceSafely(
    event: CloudDriveCommerceActionEvent,
    reporter: (CloudDriveCommerceActionEvent) -> Unit,
) {
    try {
        reporter(event)
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        // Reporting failures are ignored so they never affect the caller.
    }
}

internal fun cloudDriveUploadCommerceComponent(
    quota: DriveQuota?,
    canUpgradeStorage: Boolean,
    canUpgradeStorageCapacityLimit: Boolean,
    canPurchaseStorageExpansion: Boolean,
): String? {
    // Only a Full or Grace quota gets an upload entrance; any other status or a missing quota
    // yields null.
    if (quota == null || quota.status !in setOf(
            DriveQuotaStatus.Full,
            DriveQuotaStatus.Grace,
        )
    ) {
        return null
    }
    val capacityReached = quota.capacityLimit?.reached == true
    // When the capacity limit is reached the plan check uses canUpgradeStorageCapacityLimit,
    // otherwise canUpgradeStorage.
    val planAvailable = if (capacityReached) canUpgradeStorageCapacityLimit else canUpgradeStorage
    // Subscription takes priority over volume. For example, status Full, limit not reached,
    // canUpgradeStorage false and canPurchaseStorageExpansion true returns volume, but with the
    // limit reached the same flags return null.
    return when {
        planAvailable -> CloudDriveCommerceComponentSubscription
        canPurchaseStorageExpansion && !capacityReached -> CloudDriveCommerceComponentVolume
        else -> null
    }
}

internal fun cloudDriveUploadEntranceClickEvent(
    component: String,
    context: CloudDriveCommerceTrackingContext,
): CloudDriveCommerceActionEvent = cloudDriveEntranceEvent(
    action = CloudDriveCommerceActionClickEntrance,
    component = component,
    context = context,
)

internal fun cloudDriveStorageUsageEntranceClickEvent(component: String): CloudDriveCommerceActionEvent =
    cloudDriveEntranceEvent(
        action = CloudDriveCommerceActionClickEntrance,
        component = component,
        context = CloudDriveVolumeUsageCommerceContext,
        componentTitle = "".takeIf { component == CloudDriveCommerceComponentSubscription },
    )

/**
 * productId is left null, so every event built here reports an empty product_id.
 */
internal fun cloudDriveEntranceEvent(
    action: String,
    component: String,
    context: CloudDriveCommerceTrackingContext,
    componentTitle: String? = null,
): CloudDriveCommerceActionEvent = CloudDriveCommerceActionEvent(
    action = action,
    component = component,
    componentTitle = componentTitle,
    fromEntrance = context.fromEntrance,
    position = context.position,
    targetType = context.targetType,
    targetName = context.targetName,
)

/** Reports the event when a commerce reporter is given; reporting failures never reach the caller. */
internal fun trackCommerce(
    onTrackCommerceAction: ((CloudDriveCommerceActionEvent) -> Unit)?,
    event: CloudDriveCommerceActionEvent,
) {
    onTrackCommerceAction?.let { reportCloudDriveCommerceSafely(event, it) }
}

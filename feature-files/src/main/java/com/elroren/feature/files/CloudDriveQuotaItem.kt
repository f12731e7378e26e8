/*
 * Renders the storage quota notice with up to two commerce actions, expansion and upgrade, each
 * offered only when its flag is set. Each action first reports a click event through the optional
 * tracker with the shared tracking context, then opens its storage flow.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.file.DriveQuota

internal class CloudDriveQuotaItem(
    private val quota: DriveQuota,
    private val quotaCanPurchaseExpansion: Boolean,
    private val onTrackCommerceAction: ((CloudDriveCommerceActionEvent) -> Unit)?,
    private val commerceTrackingContext: CloudDriveCommerceTrackingContext,
    private val onOpenStorageExpansion: () -> Unit,
    private val quotaCanUpgrade: Boolean,
    private val onOpenStorageUpgrade: (DriveStorageUpgradeRequest) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope
    ) {
        // A callback is passed as null, not as a no-op, when its flag is false.
        DriveQuotaNotice(
            status = quota.status,
            onExpand = if (quotaCanPurchaseExpansion) {
                remember(
                    onTrackCommerceAction,
                    commerceTrackingContext,
                    onOpenStorageExpansion
                ) {
                    {
                        // The click is tagged volume to tell it apart from the subscription click
                        // below, and is sent before the expansion flow opens.
                        trackCommerce(
                            onTrackCommerceAction = onTrackCommerceAction,
                            event = cloudDriveUploadEntranceClickEvent("volume", commerceTrackingContext)
                        )
                        onOpenStorageExpansion()
                    }
                }
            } else {
                null
            },
            onUpgrade = if (quotaCanUpgrade) {
                // Quota is a remember key because the upgrade request is built from it, so an
                // updated quota yields a fresh lambda and not a stale request.
                remember(
                    onTrackCommerceAction,
                    commerceTrackingContext,
                    onOpenStorageUpgrade,
                    quota
                ) {
                    {
                        trackCommerce(
                            onTrackCommerceAction = onTrackCommerceAction,
                            event = cloudDriveUploadEntranceClickEvent("subscription", commerceTrackingContext)
                        )
                        onOpenStorageUpgrade(driveStorageUpgradeRequest(quota, null))
                    }
                }
            } else {
                null
            }
        )
    }
}

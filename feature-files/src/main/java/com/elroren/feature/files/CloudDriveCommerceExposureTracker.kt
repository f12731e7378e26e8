/*
 * Turns repeated visibility signals into commerce events that fire only on a change, so callers
 * can invoke these methods on every state update. Each method keeps its own remembered state, and
 * passing visible=false resets it so the next visible call reports again. The usage module is the
 * exception: it reports once for the tracker's lifetime. Events are returned, not sent; the caller
 * hands them to a reporter.
 */
package com.elroren.feature.files

internal class CloudDriveCommerceExposureTracker {
    /**
     * Never reset, so the usage module show event fires at most once per tracker instance.
     */
    private var usageModuleReported = false
    private var storagePanelOpen = false
    /**
     * Components already reported while the storage panel is open; cleared when the panel hides.
     */
    private val storagePanelComponents = mutableSetOf<String>()
    private var uploadMenuComponent: String? = null
    /**
     * Joined fingerprint of the last reported quota notice; a changed entrance, position or
     * permission flag makes it differ and triggers new events.
     */
    private var quotaNoticeKey: String? = null

    fun usageModuleExposure(visible: Boolean): CloudDriveCommerceActionEvent? {
        if (!visible || usageModuleReported) {
            return null
        }
        usageModuleReported = true
        return CloudDriveCommerceActionEvent(
            action = CloudDriveCommerceActionShow,
            component = CloudDriveCommerceComponentUsageModule,
        )
    }

    fun quotaNoticeExposures(
        visible: Boolean,
        canPurchaseCapacity: Boolean,
        canUpgradePlan: Boolean,
        context: CloudDriveCommerceTrackingContext,
    ): List<CloudDriveCommerceActionEvent> {
        if (!visible) {
            quotaNoticeKey = null
            return emptyList()
        }
        // Example: entrance "a", position "b", purchase allowed and upgrade denied gives
        // "a:b:true:false".
        val key = listOf(
            context.fromEntrance,
            context.position,
            canPurchaseCapacity.toString(),
            canUpgradePlan.toString(),
        ).joinToString(":")
        if (quotaNoticeKey == key) {
            return emptyList()
        }
        quotaNoticeKey = key
        return buildList {
            if (canPurchaseCapacity) {
                add(cloudDriveEntranceEvent(CloudDriveCommerceActionShowEntrance, CloudDriveCommerceComponentVolume, context))
            }
            if (canUpgradePlan) {
                add(cloudDriveEntranceEvent(CloudDriveCommerceActionShowEntrance, CloudDriveCommerceComponentSubscription, context))
            }
        }
    }

    fun uploadMenuExposure(
        visible: Boolean,
        component: String?,
        context: CloudDriveCommerceTrackingContext,
    ): CloudDriveCommerceActionEvent? {
        if (!visible) {
            uploadMenuComponent = null
            return null
        }
        // A null component leaves the remembered one untouched, so a later non-null component is
        // still compared against the last reported one.
        if (component == null || uploadMenuComponent == component) {
            return null
        }
        uploadMenuComponent = component
        return cloudDriveEntranceEvent(CloudDriveCommerceActionShowEntrance, component, context)
    }

    fun storagePanelOpenedEvents(
        visible: Boolean,
        canPurchaseCapacity: Boolean,
        canUpgradePlan: Boolean,
    ): List<CloudDriveCommerceActionEvent> {
        if (!visible) {
            storagePanelOpen = false
            storagePanelComponents.clear()
            return emptyList()
        }
        return buildList {
            // The first visible call reports the panel opening as a click on the usage module, not
            // a show.
            if (!storagePanelOpen) {
                storagePanelOpen = true
                add(
                    CloudDriveCommerceActionEvent(
                        action = CloudDriveCommerceActionClick,
                        component = CloudDriveCommerceComponentUsageModule,
                    ),
                )
            }
            // Set.add returns false for an already-recorded component, so this one call both skips
            // duplicates and records the new component.
            if (canPurchaseCapacity && storagePanelComponents.add(CloudDriveCommerceComponentVolume)) {
                add(
                    cloudDriveEntranceEvent(
                        action = CloudDriveCommerceActionShowEntrance,
                        component = CloudDriveCommerceComponentVolume,
                        context = CloudDriveVolumeUsageCommerceContext,
                    ),
                )
            }
            if (canUpgradePlan && storagePanelComponents.add(CloudDriveCommerceComponentSubscription)) {
                add(
                    cloudDriveEntranceEvent(
                        action = CloudDriveCommerceActionShowEntrance,
                        component = CloudDriveCommerceComponentSubscription,
                        context = CloudDriveVolumeUsageCommerceContext,
                        componentTitle = "",
                    ),
                )
            }
        }
    }
}

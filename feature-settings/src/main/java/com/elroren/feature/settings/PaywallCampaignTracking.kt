/*
 * Builds "show" analytics events for paywall campaign materials. Purchase-page events cover every
 * plan card material plus the button campaign, deduplicated by activity. Badge and benefit events
 * are built per material. Every builder goes through paywallCampaignOperationEvent, which fills
 * one fixed property map under a single event name. That function also sanitizes the reported URL,
 * so it always resolves to the native page identifier.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.sanitizeCampaignTrackingPath

/**
 * Also serves as the fallback path given to the sanitizer, so an unusable raw URL still resolves
 * to it.
 */
internal const val PaywallCampaignNativePageIdentifier = "settings/subscription"

internal const val PaywallCampaignOperationEventName = "coze_operation_activity_action"

/**
 * The when is exhaustive, so a new presentation must pick a side. Page always tracks, Auto tracks
 * unless from is "listening", and Modal and UpgradePayment never do.
 */
internal fun SubscriptionLaunchParams.tracksCampaignPurchasePage(): Boolean =
    when (presentation) {
        SubscriptionPresentation.Auto -> from != "listening"
        SubscriptionPresentation.Page -> true
        SubscriptionPresentation.Modal,
        SubscriptionPresentation.UpgradePayment -> false
    }

internal fun paywallCampaignPurchasePageEvents(
    launchParams: SubscriptionLaunchParams,
    presentation: PaywallCampaignPresentation,
    subscriptionId: String,
    subscriptionType: String,
    fullUrl: String
): List<ProductTrackingEvent> {
    // A non-tracking launch or a blank subscription id yields no events at all.
    if (!launchParams.tracksCampaignPurchasePage() || subscriptionId.isBlank()) return emptyList()
    // The flag comes only from the button campaign but is applied to every event. For example, a
    // button countdown marks plan card events "1" even when those cards have none.
    val countdownEnabled = presentation.buttonCampaign?.countdownEndAtMillis != null
    // distinctBy keys on activity_id paired with subscriptionType, which is the same for the whole
    // list, so it dedupes by activity alone. The first occurrence is kept, so a plan card event
    // beats a button event for the same activity. getValue cannot fail because every event sets
    // activity_id.
    return buildList {
        presentation.planCardMaterials.forEach { material ->
            add(
                paywallCampaignOperationEvent(
                    component = PaywallCampaignPurchasePageComponent,
                    componentTitle = "",
                    activityId = material.activityId,
                    activityName = material.activityName,
                    subscriptionId = subscriptionId,
                    subscriptionType = subscriptionType,
                    countdownEnabled = countdownEnabled,
                    fullUrl = fullUrl
                )
            )
        }
        presentation.buttonCampaign?.let { material ->
            add(
                paywallCampaignOperationEvent(
                    component = PaywallCampaignPurchasePageComponent,
                    componentTitle = "",
                    activityId = material.activityId,
                    activityName = material.activityName,
                    subscriptionId = subscriptionId,
                    subscriptionType = subscriptionType,
                    countdownEnabled = countdownEnabled,
                    fullUrl = fullUrl
                )
            )
        }
    }.distinctBy { event -> event.properties.getValue("activity_id") to subscriptionType }
}

internal fun paywallCampaignBadgeEvent(
    material: PaywallPlanCardMaterial,
    subscriptionId: String,
    subscriptionType: String,
    fullUrl: String
): ProductTrackingEvent? {
    // A null or blank badge title means no badge event. The caller gets null instead.
    val title = material.recommendBadgeTitle ?: return null
    if (title.isBlank()) return null
    return paywallCampaignOperationEvent(
        component = PaywallCampaignBadgeComponent,
        componentTitle = title,
        activityId = material.activityId,
        activityName = material.activityName,
        subscriptionId = subscriptionId,
        subscriptionType = subscriptionType,
        countdownEnabled = material.countdownEndAtMillis != null,
        fullUrl = fullUrl
    )
}

/**
 * Unlike the badge event, this always returns an event. The row text is used as the title even if
 * it is blank.
 */
internal fun paywallCampaignBenefitEvent(
    material: PaywallPlanCardMaterial,
    row: PaywallCampaignBenefitRow,
    subscriptionId: String,
    subscriptionType: String,
    fullUrl: String
): ProductTrackingEvent =
    paywallCampaignOperationEvent(
        component = PaywallCampaignBenefitComponent,
        componentTitle = row.text,
        activityId = material.activityId,
        activityName = material.activityName,
        subscriptionId = subscriptionId,
        subscriptionType = subscriptionType,
        countdownEnabled = material.countdownEndAtMillis != null,
        fullUrl = fullUrl
    )

/**
 * Every property is a string: action is always "show", and the countdown flag is encoded as "1" or
 * "0".
 */
private fun paywallCampaignOperationEvent(
    component: String,
    componentTitle: String,
    activityId: String,
    activityName: String,
    subscriptionId: String,
    subscriptionType: String,
    countdownEnabled: Boolean,
    fullUrl: String
): ProductTrackingEvent =
    ProductTrackingEvent(
        eventName = PaywallCampaignOperationEventName,
        properties = mapOf(
            "action" to "show",
            "component" to component,
            "component_title" to componentTitle,
            "activity_id" to activityId,
            "activity_name" to activityName,
            "subscription_id" to subscriptionId,
            "subscription_type" to subscriptionType,
            "is_countdown_enabled" to if (countdownEnabled) "1" else "0",
            "full_url" to sanitizedPaywallCampaignFullUrl(fullUrl)
        )
    )

// Only the native page identifier is ever reported as the full URL.
internal fun sanitizedPaywallCampaignFullUrl(rawFullUrl: String): String =
    sanitizeCampaignTrackingPath(
        rawFullUrl = rawFullUrl,
        fallbackPath = PaywallCampaignNativePageIdentifier
    ).takeIf { it == PaywallCampaignNativePageIdentifier }
        ?: PaywallCampaignNativePageIdentifier

/**
 * These values fill the "component" property and tell the three event kinds apart.
 */
internal const val PaywallCampaignPurchasePageComponent = "subscription_purchase_page"
internal const val PaywallCampaignBadgeComponent = "subscription_bonus_badge"
internal const val PaywallCampaignBenefitComponent = "benefit_rights_bar"

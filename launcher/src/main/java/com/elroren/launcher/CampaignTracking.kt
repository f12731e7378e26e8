/*
 * Builds analytics events for campaign placements on the home screen, for exposure, button clicks
 * and popup close. The exposure and click builders each emit one operation event first, then add a
 * subscription event when the material is a point bar or a subscription-detail link is involved.
 * Close emits only the operation event. Both event builders start from the same attribution fields
 * and then add the countdown flag, action and component. The placement's parsed material decides
 * the component, the title and the entrance fields.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignButton
import com.elroren.domain.commerce.CampaignFeatureUpdateItem
import com.elroren.domain.commerce.CampaignMaterial
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.sanitizeCampaignTrackingPath

internal fun campaignHomeExposureTrackingEvents(
    placement: CampaignPlacement,
    subscriptionType: String,
    fullUrl: String
): List<CampaignTrackingEvent> {
    // A point bar makes the component the home point bar and supplies the title for both events;
    // any other material, or null, falls back to the popup component.
    val pointBar = placement.parsedMaterial as? CampaignMaterial.PointBar
    return buildList {
        add(
            campaignOperationTrackingEvent(
                placement = placement,
                action = CampaignOperationActionShow,
                component = if (pointBar != null) {
                    CampaignComponentHomePointBar
                } else {
                    CampaignComponentActivityPopup
                },
                componentTitle = pointBar?.title,
                fullUrl = fullUrl
            )
        )
        // Other materials get a subscription event only when some button or feature item links to
        // subscription detail. subscriptionType is reported only for point bars, so a popup gets a
        // null type here.
        if (pointBar != null || placement.hasSubscriptionAction()) {
            add(
                campaignSubscriptionTrackingEvent(
                    placement = placement,
                    action = CampaignSubscriptionActionShow,
                    componentTitle = pointBar?.title ?: placement.name,
                    subscriptionType = subscriptionType.takeIf { pointBar != null },
                    fullUrl = fullUrl
                )
            )
        }
    }
}

internal fun campaignHomeActionTrackingEvents(
    placement: CampaignPlacement,
    action: CampaignAction,
    subscriptionType: String,
    fullUrl: String
): List<CampaignTrackingEvent> {
    val pointBar = placement.parsedMaterial as? CampaignMaterial.PointBar
    return buildList {
        add(
            campaignOperationTrackingEvent(
                placement = placement,
                action = CampaignOperationActionClick,
                component = if (pointBar != null) {
                    CampaignComponentHomePointBar
                } else {
                    CampaignComponentButton
                },
                componentTitle = pointBar?.title ?: placement.campaignButtonTitle(action),
                fullUrl = fullUrl
            )
        )
        // Unlike exposure, only the clicked action is checked, so clicking a non-subscription
        // button on a popup that also has a subscription button yields one event.
        if (pointBar != null || action.isSubscriptionAction()) {
            add(
                campaignSubscriptionTrackingEvent(
                    placement = placement,
                    action = CampaignSubscriptionActionClick,
                    componentTitle = pointBar?.title ?: placement.name,
                    subscriptionType = subscriptionType.takeIf { pointBar != null },
                    fullUrl = fullUrl
                )
            )
        }
    }
}

internal fun campaignHomeCloseTrackingEvents(
    placement: CampaignPlacement,
    fullUrl: String
): List<CampaignTrackingEvent> {
    // Close never produces a subscription event and always reports the popup component with no
    // title, even for point-bar material.
    return listOf(
        campaignOperationTrackingEvent(
            placement = placement,
            action = CampaignOperationActionClose,
            component = CampaignComponentActivityPopup,
            componentTitle = null,
            fullUrl = fullUrl
        )
    )
}

// True only for links to the subscription detail page itself, optionally followed by a query or fragment.
internal fun CampaignAction?.isSubscriptionAction(): Boolean {
    val openLink = this as? CampaignAction.OpenLink ?: return false
    val url = openLink.url ?: return false
    // Only a prefix match is checked here; the remainder is validated next.
    if (!url.startsWith(CampaignSubscriptionDetailUrl)) {
        return false
    }
    val rest = url.removePrefix(CampaignSubscriptionDetailUrl)
    // The prefix followed by "?id=1" or "#top", or by nothing, returns true; the prefix followed
    // by "-list" returns false.
    return rest.isEmpty() || rest.startsWith('?') || rest.startsWith('#')
}

private fun campaignOperationTrackingEvent(
    placement: CampaignPlacement,
    action: String,
    component: String,
    componentTitle: String?,
    fullUrl: String
): CampaignTrackingEvent {
    return CampaignTrackingEvent(
        eventName = CampaignOperationEventName,
        properties = buildMap<String, String> {
            putCommonCampaignAttribution(placement, fullUrl)
            // Operation events use the key countdown_enabled while subscription events use
            // is_countdown_enabled; both hold "true" exactly when countdownEndAtMillis is
            // non-null.
            put("countdown_enabled", placement.hasCountdown().toString())
            put("action", action)
            put("component", component)
            // A null title omits the key instead of storing an empty value.
            componentTitle?.let { put("component_title", it) }
        }
    )
}

private fun campaignSubscriptionTrackingEvent(
    placement: CampaignPlacement,
    action: String,
    componentTitle: String,
    subscriptionType: String?,
    fullUrl: String
): CampaignTrackingEvent {
    return CampaignTrackingEvent(
        eventName = CampaignSubscriptionEventName,
        properties = buildMap<String, String> {
            putCommonCampaignAttribution(placement, fullUrl)
            put("is_countdown_enabled", placement.hasCountdown().toString())
            put("action", action)
            put("component", CampaignComponentSubscription)
            put("component_title", componentTitle)
            // Point bars are tagged as a home-banner entrance with an optional subscription type;
            // every other material is tagged as renewal guidance in the home popup, with no
            // subscription type.
            if (placement.parsedMaterial is CampaignMaterial.PointBar) {
                put("from_entrance", CampaignFromEntranceHomeBanner)
                subscriptionType?.let { put("subscription_type", it) }
            } else {
                put("from_entrance", CampaignFromEntranceRenewalGuidance)
                put("position", CampaignPositionHomePopup)
            }
        }
    )
}

private fun MutableMap<String, String>.putCommonCampaignAttribution(
    placement: CampaignPlacement,
    fullUrl: String
) {
    put("activity_id", placement.activityId)
    put("activity_name", placement.name)
    // A null or blank audience id omits audience_id entirely.
    placement.audienceId
        ?.takeIf { it.isNotBlank() }
        ?.let { put("audience_id", it) }
    // The raw URL is passed through sanitizeCampaignTrackingPath together with the home path
    // before it is recorded.
    put("full_url", sanitizeCampaignTrackingPath(fullUrl, CampaignHomeTrackingPath))
}

private fun CampaignPlacement.hasCountdown(): Boolean = countdownEndAtMillis != null

private fun CampaignPlacement.campaignButtonTitle(
    action: CampaignAction
): String? {
    // Matching uses equality on CampaignAction, and the first matching button wins when several
    // share an action.
    return when (val material = parsedMaterial) {
        is CampaignMaterial.HomeDefault ->
            material.buttons.firstOrNull { it.action == action }?.text

        is CampaignMaterial.FeatureUpdate ->
            material.items.firstOrNull { it.button.action == action }?.button?.text

        else -> null
    }
}

private fun CampaignPlacement.hasSubscriptionAction(): Boolean {
    // Materials without buttons, such as point bars, never count as having a subscription action.
    return when (val material = parsedMaterial) {
        is CampaignMaterial.HomeDefault ->
            material.buttons.any { it.action.isSubscriptionAction() }

        is CampaignMaterial.FeatureUpdate ->
            material.items.any { it.button.action.isSubscriptionAction() }

        else -> false
    }
}

/**
 * These strings are sent verbatim as event names and property values, so renaming them changes the
 * recorded data.
 */
private const val CampaignOperationEventName = "coze_operation_activity_action"
private const val CampaignSubscriptionEventName = "coze_subscription_action"
private const val CampaignOperationActionShow = "show"
private const val CampaignOperationActionClick = "click"
private const val CampaignOperationActionClose = "close"
private const val CampaignSubscriptionActionShow = "show_entrance"
private const val CampaignSubscriptionActionClick = "click_entrance"
private const val CampaignComponentActivityPopup = "activity_popup"
private const val CampaignComponentButton = "button"
private const val CampaignComponentHomePointBar = "home_point_bar"
private const val CampaignComponentSubscription = "subscription"
private const val CampaignFromEntranceHomeBanner = "home_banner"
private const val CampaignFromEntranceRenewalGuidance = "renewal_guidance"
private const val CampaignPositionHomePopup = "home_popup"
private const val CampaignHomeTrackingPath = "home"
private const val CampaignSubscriptionDetailUrl = "coze-space://subscription-detail"

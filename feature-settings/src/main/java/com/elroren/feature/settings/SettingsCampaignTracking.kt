/*
 * Builds the analytics events for the settings page's profile top banner and reports them without
 * letting failures escape. Each show or click yields an operation event, plus a subscription event
 * when isSubscriptionDetailAction matches a banner link. Both events take the same attribution
 * fields from putCommonCampaignAttribution, then add their own countdown flag and component
 * properties.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.CampaignProfileBannerItem
import com.elroren.domain.commerce.sanitizeCampaignTrackingPath

/**
 * Any exception thrown by report is caught and dropped, so a failing reporter never interrupts the
 * caller.
 */
internal fun SettingsCampaignActionReporter.reportSafely(event: SettingsCampaignTrackingEvent) {
    runCatching {
        report(event)
    }
}

internal fun settingsCampaignTrackingEvents(
    kind: SettingsCampaignActionKind,
    placement: CampaignPlacement,
    item: CampaignProfileBannerItem,
    componentTitle: String,
    subscriptionType: String,
    fullUrl: String,
    action: CampaignAction? = null,
): List<SettingsCampaignTrackingEvent> = buildList {
    // The operation event always comes first in the returned list, and the subscription event,
    // when present, is second.
    add(
        SettingsCampaignTrackingEvent(
            eventName = "coze_operation_activity_action",
            properties =
                buildMap {
                    putOperationCampaignAttribution(
                        placement = placement,
                        fullUrl = fullUrl,
                    )
                    put("action", kind.trackingValue)
                    put("component", "profile_top_banner")
                    put("component_title", componentTitle)
                },
        ),
    )

    // For Show the check runs over every button on the item, since nothing has been clicked yet.
    // For Click only the clicked action counts, and a null action yields false, so a Click without
    // an action emits one event.
    val shouldEmitSubscriptionEvent = when (kind) {
        SettingsCampaignActionKind.Show -> item.buttons.any { it.action.isSubscriptionDetailAction() }
        SettingsCampaignActionKind.Click -> action.isSubscriptionDetailAction()
    }
    if (!shouldEmitSubscriptionEvent) return@buildList

    add(
        SettingsCampaignTrackingEvent(
            eventName = "coze_subscription_action",
            properties =
                buildMap {
                    putSubscriptionCampaignAttribution(
                        placement = placement,
                        fullUrl = fullUrl,
                    )
                    put(
                        "action",
                        if (kind == SettingsCampaignActionKind.Show) "show_entrance" else "click_entrance",
                    )
                    put("component", "subscription_management_banner")
                    put("component_title", componentTitle)
                    put("from_entrance", "setting_page")
                    put("position", "profile_top_banner")
                    put("subscription_type", subscriptionType)
                },
        ),
    )
}

private fun MutableMap<String, String>.putCommonCampaignAttribution(
    placement: CampaignPlacement,
    fullUrl: String,
) {
    put("activity_id", placement.activityId)
    put("activity_name", placement.name)
    // audience_id is left out when the placement has none or it is blank, so the map holds no key
    // rather than an empty value.
    placement.audienceId
        ?.takeIf(String::isNotBlank)
        ?.let { put("audience_id", it) }
    // The URL is passed through sanitizeCampaignTrackingPath with the settings path before it is
    // recorded.
    put("full_url", sanitizeCampaignTrackingPath(fullUrl, CampaignSettingsTrackingPath))
}

private fun MutableMap<String, String>.putOperationCampaignAttribution(
    placement: CampaignPlacement,
    fullUrl: String,
) {
    putCommonCampaignAttribution(placement, fullUrl)
    // The key here is countdown_enabled but is_countdown_enabled in the subscription variant. Both
    // are true exactly when countdownEndAtMillis is set.
    put("countdown_enabled", (placement.countdownEndAtMillis != null).toString())
}

private fun MutableMap<String, String>.putSubscriptionCampaignAttribution(
    placement: CampaignPlacement,
    fullUrl: String,
) {
    putCommonCampaignAttribution(placement, fullUrl)
    put("is_countdown_enabled", (placement.countdownEndAtMillis != null).toString())
}

private fun CampaignAction?.isSubscriptionDetailAction(): Boolean {
    val openLink = this as? CampaignAction.OpenLink ?: return false
    val url = openLink.url ?: return false
    if (!url.startsWith(CampaignSubscriptionDetailUrl)) {
        return false
    }
    // Only the bare link, or the link followed by a query or fragment, counts.
    val suffix = url.removePrefix(CampaignSubscriptionDetailUrl)
    // For example, the link plus ?a=1 or #top passes, while the link plus /x is rejected even
    // though it still starts with the link.
    return suffix.isEmpty() || suffix.startsWith('?') || suffix.startsWith('#')
}

private const val CampaignSettingsTrackingPath = "settings"
private const val CampaignSubscriptionDetailUrl = "coze-space://subscription-detail"

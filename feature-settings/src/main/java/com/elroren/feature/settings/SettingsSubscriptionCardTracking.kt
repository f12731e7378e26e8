/*
 * Builds the analytics payload for taps on the settings subscription card. The entry function
 * turns a card element, an enterprise flag and an optional subscription detail into a
 * SettingsSubscriptionCardActionEvent. Private extension helpers supply each element's component
 * name, title and entrance string. Only the Seat element carries team data: the "team" type, a
 * seat subscription id, the "seat" target type and the caller's target name. Every other element
 * gets empty strings for these. teamSeatSubscriptionId reads the Team tab's current plan and falls
 * back to the detail's top-level fields.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionVersionTab

private const val SettingsSubscriptionCardActionEventName = "coze_subscription_action"

/**
 * The Seat check runs before isEnterprise, so a Seat tap is always typed "team", even for an
 * enterprise account. A non-null componentTitleOverride replaces the element's default title.
 */
internal fun settingsSubscriptionCardActionEvent(
    element: SettingsSubscriptionCardElement,
    isEnterprise: Boolean,
    detail: SubscriptionDetail?,
    action: SettingsSubscriptionCardAction = SettingsSubscriptionCardAction.ClickEntrance,
    seatTargetName: String = "",
    componentTitleOverride: String? = null,
): SettingsSubscriptionCardActionEvent {
    return SettingsSubscriptionCardActionEvent(
        element = element,
        action = action.trackingValue,
        subscriptionType = if (element == SettingsSubscriptionCardElement.Seat) {
            "team"
        } else if (isEnterprise) {
            "enterprise"
        } else {
            "person"
        },
        subscriptionId = if (element == SettingsSubscriptionCardElement.Seat) {
            detail.teamSeatSubscriptionId()
        } else {
            ""
        },
        component = element.componentName(),
        componentTitle = componentTitleOverride ?: element.componentTitle(),
        fromEntrance = element.fromEntrance(),
        targetType = if (element == SettingsSubscriptionCardElement.Seat) "seat" else "",
        targetName = if (element == SettingsSubscriptionCardElement.Seat) {
            seatTargetName
        } else {
            // Non-Seat elements yield null here, and orEmpty turns that into "". Seat passes
            // seatTargetName through unchanged.
            null
        }.orEmpty(),
    )
}

private fun SettingsSubscriptionCardElement.componentName(): String {
    return when (this) {
        SettingsSubscriptionCardElement.Header,
        SettingsSubscriptionCardElement.Upgrade -> "subscription"

        SettingsSubscriptionCardElement.Seat -> "seat"
        SettingsSubscriptionCardElement.Points -> "points"
    }
}

private fun SettingsSubscriptionCardElement.componentTitle(): String {
    return when (this) {
        SettingsSubscriptionCardElement.Header,
        SettingsSubscriptionCardElement.Upgrade -> "升级套餐"

        SettingsSubscriptionCardElement.Seat -> "members_number"
        SettingsSubscriptionCardElement.Points -> "积分"
    }
}

private fun SettingsSubscriptionCardElement.fromEntrance(): String {
    return if (this == SettingsSubscriptionCardElement.Seat) {
        "account_information_page_number"
    } else {
        "setting_page"
    }
}

/**
 * Builds "planType_level" and adds "_seats" when a seat count is known. For example, an Annual
 * team plan at level 2 with 5 bound seats gives "annual_2_5", and with no seat count it gives
 * "annual_2". A null detail or a level of 0 or below returns "".
 */
internal fun SubscriptionDetail?.teamSeatSubscriptionId(): String {
    val detail = this ?: return ""
    val teamCurrent = detail.currentByTab[SubscriptionVersionTab.Team]
    // When a Team tab entry exists, its values win over the detail's top-level current fields. The
    // same priority holds for plan type and seat count below.
    val level = (teamCurrent?.level ?: detail.currentLevel).takeIf { it > 0 } ?: return ""
    val planType = when (teamCurrent?.planType ?: detail.currentPlanType) {
        SubscriptionPlanType.Monthly -> "monthly"
        SubscriptionPlanType.Annual -> "annual"
        SubscriptionPlanType.Single -> "single"
    }
    // A missing seat count, or one of zero or below, drops the suffix entirely rather than writing
    // "_0".
    val seatCount = (teamCurrent?.bindSeatCount ?: detail.currentBindSeatCount)?.toInt()
        ?.takeIf { it > 0 }
        ?.let { "_$it" }
        .orEmpty()
    return "${planType}_${level}$seatCount"
}

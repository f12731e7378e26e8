/*
 * Builds analytics click events for the settings page, each a SettingsRootClickEvent with an event
 * name and a map of string properties. Every builder except the invite-reward one uses the shared
 * page event name and tells the interactions apart by its "component" property. Private extension
 * properties turn enum values into fixed snake_case strings and collapse unread counts into
 * buckets. The file also holds the rule for showing the invite reward.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.EnterpriseAccountState

/**
 * Changing this renames every event here except the invite-reward one.
 */
private const val SettingsRootClickEventName = "space_common_page_action"

/**
 * Records availability alongside the id, so a tap on a ComingSoon entry is logged with
 * "coming_soon".
 */
internal fun settingsQuickEntryClickEvent(entry: SettingsRootQuickEntry): SettingsRootClickEvent {
    return SettingsRootClickEvent(
        eventName = SettingsRootClickEventName,
        properties = mapOf(
            "component" to "quick_entry",
            "entry_id" to entry.id.trackingId,
            "availability" to entry.availability.trackingValue
        )
    )
}

internal fun settingsSettingItemClickEvent(id: SettingsRootSettingItemId): SettingsRootClickEvent {
    return SettingsRootClickEvent(
        eventName = SettingsRootClickEventName,
        properties = mapOf(
            "component" to "settings_item",
            "setting_id" to id.trackingId
        )
    )
}

/**
 * entry_source is always "more_page", whatever the action.
 */
internal fun settingsCommerceClickEvent(action: SettingsRootCommerceAction): SettingsRootClickEvent {
    return SettingsRootClickEvent(
        eventName = SettingsRootClickEventName,
        properties = mapOf(
            "component" to "subscription",
            "action" to action.trackingValue,
            "entry_source" to "more_page"
        )
    )
}

/**
 * The seat count text is sent as given, with no parsing or bucketing.
 */
internal fun settingsSeatClickEvent(seatCountText: String): SettingsRootClickEvent {
    return SettingsRootClickEvent(
        eventName = SettingsRootClickEventName,
        properties = mapOf(
            "action" to "click",
            "component" to "menu_button",
            "component_title" to "members_number",
            "sub_component_title" to seatCountText
        )
    )
}

/**
 * Uses its own event name and fixed subscription and entrance values rather than the shared page
 * name.
 */
internal fun settingsInviteRewardActionEvent(action: SettingsInviteRewardAction): SettingsRootClickEvent {
    return SettingsRootClickEvent(
        eventName = "coze_subscription_action",
        properties = mapOf(
            "action" to action.trackingValue,
            "subscription_type" to "person",
            "from_entrance" to "setting_page",
            "component" to "invitation",
            "component_title" to "邀请有礼"
        )
    )
}

/**
 * With the default fromPath, the "from_path" property is still sent as an empty string.
 */
internal fun settingsOrganizationSwitchActionEvent(
    action: SettingsOrganizationSwitchAction,
    state: EnterpriseAccountState,
    isRootUser: Boolean,
    fromPath: String = ""
): SettingsRootClickEvent {
    return SettingsRootClickEvent(
        eventName = SettingsRootClickEventName,
        properties = mapOf(
            "action" to action.trackingValue,
            "from_path" to fromPath,
            "component" to "menu_button",
            "component_title" to "switch_version",
            "sub_component_title" to organizationSwitchTrackingTitle(state, isRootUser)
        )
    )
}

/**
 * Uses the display name only for a non-personal state with a non-blank name, otherwise one of two
 * fixed labels chosen by isRootUser; a personal state named "Team" falls back to a label.
 */
private fun organizationSwitchTrackingTitle(state: EnterpriseAccountState, isRootUser: Boolean): String {
    return state.displayName
        ?.takeIf { !state.isPersonal && it.isNotBlank() }
        ?: if (isRootUser) "个人版" else "个人空间"
}

internal fun settingsNotificationClickEvent(unreadCount: Int?): SettingsRootClickEvent {
    return SettingsRootClickEvent(
        eventName = SettingsRootClickEventName,
        properties = mapOf(
            "component" to "notification",
            "unread_bucket" to unreadCount.trackingUnreadBucket
        )
    )
}

/**
 * Stable tracking strings for quick-entry ids; unlike the other mappings here, this one is visible
 * to the rest of the module.
 */
internal val SettingsRootQuickEntryId.trackingId: String
    get() = when (this) {
        SettingsRootQuickEntryId.Device -> "device"
        SettingsRootQuickEntryId.Listening -> "listening"
        SettingsRootQuickEntryId.Deployment -> "deployment"
        SettingsRootQuickEntryId.ConversationHistory -> "conversation_history"
    }

private val SettingsRootQuickEntryAvailability.trackingValue: String
    get() = when (this) {
        SettingsRootQuickEntryAvailability.Available -> "available"
        SettingsRootQuickEntryAvailability.ComingSoon -> "coming_soon"
    }

private val SettingsRootSettingItemId.trackingId: String
    get() = when (this) {
        SettingsRootSettingItemId.Common -> "common"
        SettingsRootSettingItemId.Appearance -> "appearance"
        SettingsRootSettingItemId.PrivacyAndPolicy -> "privacy_policy"
        SettingsRootSettingItemId.HelpCenter -> "help_center"
        SettingsRootSettingItemId.About -> "about"
        SettingsRootSettingItemId.OrganizationSwitch -> "organization_switch"
        SettingsRootSettingItemId.AccountSelect -> "account_select"
        SettingsRootSettingItemId.Logout -> "logout"
    }

private val SettingsRootCommerceAction.trackingValue: String
    get() = when (this) {
        SettingsRootCommerceAction.Card -> "card"
        SettingsRootCommerceAction.Seat -> "seat"
        SettingsRootCommerceAction.Upgrade -> "upgrade"
        SettingsRootCommerceAction.Points -> "points"
        SettingsRootCommerceAction.Management -> "management"
    }

/**
 * Traced: null→"unknown", -3 or 0→"none", 1→"1", 5→"2_9", 99→"10_99", 100→"100_plus".
 */
private val Int?.trackingUnreadBucket: String
    get() = when {
        this == null -> "unknown"
        this <= 0 -> "none"
        this == 1 -> "1"
        this in 2..9 -> "2_9"
        this in 10..99 -> "10_99"
        else -> "100_plus"
    }

/**
 * Shown only when the bar is enabled and the account is not enterprise; (true, true) gives false.
 */
internal fun shouldShowSettingsInviteReward(
    inviteBarEnabled: Boolean,
    isEnterprise: Boolean
): Boolean {
    return inviteBarEnabled && !isEnterprise
}

/*
 * Holds the settings root's fixed layout data: the quick-entry list, the grouped setting item ids,
 * and the rule that turns a tapped quick entry into an action. settingsRootQuickEntryAction is the
 * single decision point, and the accessibility label is built from its result, so the two stay in
 * step.
 */
package com.elroren.feature.settings

import com.elroren.domain.featureaccess.FeatureAccessKey

/**
 * None of these entries sets availability, so each one is Available by default and opens its
 * destination. Only Device and ConversationHistory carry a featureKey.
 */
internal val SettingsRootQuickEntries = listOf(
    SettingsRootQuickEntry(
        id = SettingsRootQuickEntryId.Device,
        title = "设备",
        featureKey = FeatureAccessKey.Device
    ),
    SettingsRootQuickEntry(
        id = SettingsRootQuickEntryId.Listening,
        title = "旁听"
    ),
    SettingsRootQuickEntry(
        id = SettingsRootQuickEntryId.Deployment,
        title = "部署"
    ),
    SettingsRootQuickEntry(
        id = SettingsRootQuickEntryId.ConversationHistory,
        title = "历史对话",
        featureKey = FeatureAccessKey.ArchivedConversation
    )
)

internal fun settingsRootChrome(): SettingsRootChrome {
    return SettingsRootChrome(
        title = null,
        showTopBar = false
    )
}

internal fun settingsRootQuickEntryAction(
    entry: SettingsRootQuickEntry
): SettingsRootQuickEntryAction {
    // Availability is checked before the id, so a ComingSoon entry never opens a destination,
    // whatever its id.
    if (entry.availability == SettingsRootQuickEntryAvailability.ComingSoon) {
        return SettingsRootQuickEntryAction.ShowUnavailable(
            entry.getUnavailableMessageOrDefault()
        )
    }
    // The when covers every SettingsRootQuickEntryId, so a new id will not compile until it gets a
    // branch here; Listening maps to VoiceprintManage.
    return when (entry.id) {
        SettingsRootQuickEntryId.Device -> {
            SettingsRootQuickEntryAction.OpenDestination(
                SettingsRootQuickEntryDestination.DeviceManage
            )
        }

        SettingsRootQuickEntryId.Listening -> {
            SettingsRootQuickEntryAction.OpenDestination(
                SettingsRootQuickEntryDestination.VoiceprintManage
            )
        }

        SettingsRootQuickEntryId.Deployment -> {
            SettingsRootQuickEntryAction.OpenDestination(
                SettingsRootQuickEntryDestination.Deployments
            )
        }

        SettingsRootQuickEntryId.ConversationHistory -> {
            SettingsRootQuickEntryAction.OpenDestination(
                SettingsRootQuickEntryDestination.ConversationHistory
            )
        }
    }
}

internal fun settingsRootQuickEntryAccessibilityLabel(
    entry: SettingsRootQuickEntry
): String {
    // An available entry is read by its title alone; an unavailable one is read as its title, a
    // full-width comma, then its message.
    return when (val action = settingsRootQuickEntryAction(entry)) {
        is SettingsRootQuickEntryAction.OpenDestination -> {
            entry.title
        }

        is SettingsRootQuickEntryAction.ShowUnavailable -> {
            "${entry.title}，${action.message}"
        }
    }
}

private fun SettingsRootQuickEntry.getUnavailableMessageOrDefault(): String {
    // A null or blank unavailableMessage falls back to text built from the title.
    return unavailableMessage?.takeIf {
        it.isNotBlank()
    } ?: "${title}入口待接入"
}

internal fun settingsRootQuickEntries(): List<SettingsRootQuickEntry> {
    return SettingsRootQuickEntries
}

internal fun settingsRootPrimarySettingItems(): List<SettingsRootSettingItemId> {
    return listOf(
        SettingsRootSettingItemId.Common,
        SettingsRootSettingItemId.Appearance
    )
}

internal fun settingsRootSupportSettingItems(): List<SettingsRootSettingItemId> {
    return listOf(
        SettingsRootSettingItemId.PrivacyAndPolicy,
        SettingsRootSettingItemId.HelpCenter
    )
}

internal fun settingsRootAboutSettingItems(
    showOrganizationSwitch: Boolean
): List<SettingsRootSettingItemId> {
    // About always comes first; OrganizationSwitch is added after it only when the caller's flag
    // is true.
    return buildList {
        add(SettingsRootSettingItemId.About)
        if (showOrganizationSwitch) {
            add(SettingsRootSettingItemId.OrganizationSwitch)
        }
    }
}

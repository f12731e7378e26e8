/*
 * Builds the two sections of the settings root, preferences and support, each as a SettingsList
 * tagged and described by its SettingsRootSectionId. Every item takes its title, test tag and
 * accessibility description from a single SettingsRootSettingItemId. On click, each item first
 * sends a tracking event for that id to onTrackSettingItemClick and then calls the matching
 * navigation callback. These composables hold no state, and every action goes through the caller's
 * lambdas.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.elroren.ui.icons.CozeIcons

/**
 * Preferences section with common settings and appearance; the appearance row shows the current
 * label from appearance.
 */
@Composable
fun SettingsRootPreferenceEntries(
    appearance: SettingsAppearance,
    onTrackSettingItemClick: (SettingsRootClickEvent) -> Unit,
    onOpenCommonSettings: () -> Unit,
    onOpenAppearance: () -> Unit,
) {
    SettingsList(
        modifier = Modifier
            .testTag(SettingsRootSectionId.Preferences.tag)
            .semantics {
                // The section description is set through semantics, so accessibility services and
                // tests can find the list by name as well as by test tag.
                contentDescription = SettingsRootSectionId.Preferences.description
            },
    ) {
        // Each onClick reports the tracking event before it calls the navigation callback; keep
        // that order when adding rows.
        SettingsListItem(
            icon = CozeIcons.settings,
            title = SettingsRootSettingItemId.Common.title,
            showChevron = true,
            contentDescription = settingsRootSettingItemDescription(SettingsRootSettingItemId.Common),
            testTag = SettingsRootSettingItemTestTags.item(SettingsRootSettingItemId.Common),
            onClick = {
                onTrackSettingItemClick(settingsSettingItemClickEvent(SettingsRootSettingItemId.Common))
                onOpenCommonSettings()
            },
        )
        // Passes appearance.appearanceLabel both as the visible value and into the description, so
        // screen readers announce the current choice; this row has no chevron.
        SettingsListItem(
            icon = CozeIcons.paintbrush,
            title = SettingsRootSettingItemId.Appearance.title,
            value = appearance.appearanceLabel,
            showChevron = false,
            contentDescription = settingsRootSettingItemDescription(
                SettingsRootSettingItemId.Appearance,
                appearance.appearanceLabel,
            ),
            testTag = SettingsRootSettingItemTestTags.item(SettingsRootSettingItemId.Appearance),
            onClick = {
                onTrackSettingItemClick(settingsSettingItemClickEvent(SettingsRootSettingItemId.Appearance))
                onOpenAppearance()
            },
        )
    }
}

/**
 * Support section with privacy and policy, then the help center, in that order.
 */
@Composable
fun SettingsRootSupportEntries(
    onTrackSettingItemClick: (SettingsRootClickEvent) -> Unit,
    onOpenPrivateSettings: () -> Unit,
    onOpenHelpCenter: () -> Unit,
) {
    SettingsList(
        modifier = Modifier
            .testTag(SettingsRootSectionId.Support.tag)
            .semantics {
                contentDescription = SettingsRootSectionId.Support.description
            },
    ) {
        // Leaves showChevron unset, so this row uses the SettingsListItem default, unlike the help
        // center row below.
        SettingsListItem(
            icon = CozeIcons.heartHandshake,
            title = SettingsRootSettingItemId.PrivacyAndPolicy.title,
            contentDescription = settingsRootSettingItemDescription(
                SettingsRootSettingItemId.PrivacyAndPolicy,
            ),
            testTag = SettingsRootSettingItemTestTags.item(SettingsRootSettingItemId.PrivacyAndPolicy),
            onClick = {
                onTrackSettingItemClick(settingsSettingItemClickEvent(SettingsRootSettingItemId.PrivacyAndPolicy))
                onOpenPrivateSettings()
            },
        )
        SettingsListItem(
            icon = CozeIcons.circleHelp,
            title = SettingsRootSettingItemId.HelpCenter.title,
            showChevron = false,
            contentDescription = settingsRootSettingItemDescription(
                SettingsRootSettingItemId.HelpCenter,
            ),
            testTag = SettingsRootSettingItemTestTags.item(SettingsRootSettingItemId.HelpCenter),
            onClick = {
                onTrackSettingItemClick(settingsSettingItemClickEvent(SettingsRootSettingItemId.HelpCenter))
                onOpenHelpCenter()
            },
        )
    }
}

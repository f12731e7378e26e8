/*
 * Immutable description of one quick entry: its id picks the destination, availability decides
 * whether it opens at all, and a non-blank unavailableMessage replaces the default unavailable
 * text.
 */
package com.elroren.feature.settings

import com.elroren.domain.featureaccess.FeatureAccessKey

data class SettingsRootQuickEntry(
    val id: SettingsRootQuickEntryId,
    val title: String,
    val availability: SettingsRootQuickEntryAvailability = SettingsRootQuickEntryAvailability.Available,
    val unavailableMessage: String? = null,
    val featureKey: FeatureAccessKey? = null
)

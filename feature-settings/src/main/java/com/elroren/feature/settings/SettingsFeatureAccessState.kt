/*
 * Holds the inputs to isFeatureVisible. The defaults mean gating is off, so every feature shows.
 */
package com.elroren.feature.settings

import com.elroren.domain.featureaccess.FeatureAccessKey

data class SettingsFeatureAccessState(
    val enabled: Boolean = false,
    val loading: Boolean = false,
    val error: Boolean = false,
    val invisibleFeatureKeys: Set<FeatureAccessKey> = emptySet(),
)

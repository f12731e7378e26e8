/*
 * Immutable value holding one settings action's label, enabled state and diamond flag.
 */
package com.elroren.feature.listening

data class ListeningVoiceprintSettingsAction(
    val label: String,
    val enabled: Boolean,
    val showDiamond: Boolean,
)

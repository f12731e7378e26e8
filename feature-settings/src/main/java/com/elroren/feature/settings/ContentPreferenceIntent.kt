/*
 * Lists the intents this settings feature accepts: new settings, a history refresh, text input,
 * suggestion picks, option toggles and two forms of submission.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.PreferenceSettings

sealed interface ContentPreferenceIntent {
    data class SettingsChanged(val settings: PreferenceSettings) : ContentPreferenceIntent
    data object RefreshHistory : ContentPreferenceIntent
    data class InputChanged(val value: String) : ContentPreferenceIntent
    data class SuggestionSelected(val query: String) : ContentPreferenceIntent
    data class ToggleOption(val optionId: String) : ContentPreferenceIntent
    data object ConfirmOptions : ContentPreferenceIntent
    /**
     * Carries no text of its own, while SubmitQuery names the query to submit.
     */
    data object SubmitInput : ContentPreferenceIntent
    data class SubmitQuery(val query: String) : ContentPreferenceIntent
}

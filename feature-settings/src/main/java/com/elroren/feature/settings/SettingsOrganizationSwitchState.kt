/*
 * Keeps one organization-switch UI state across recompositions and clears its load error on first
 * composition and whenever the enterprise scope key or session generation changes.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

@Composable
internal fun rememberSettingsOrganizationSwitchUiState(
    enterpriseScopeKey: Long,
    sessionGeneration: Long,
): SettingsOrganizationSwitchUiState {
    val uiState = remember { SettingsOrganizationSwitchUiState() }
    LaunchedEffect(enterpriseScopeKey, sessionGeneration) {
        uiState.resetLoadError()
    }
    return uiState
}

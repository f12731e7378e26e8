/*
 * Renders caller-supplied skill content with the store's current scope and activation generation,
 * plus a callback that sets the surface UI state's skill navigation hidden flag.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.elroren.domain.extension.ExtensionScope

@Composable
internal fun ExtensionSkillContentHost(
    skillContent: @Composable (ExtensionScope, Long?, (Boolean) -> Unit) -> Unit,
    state: State<ExtensionStoreState>,
    surfaceUi: ExtensionSurfaceUiState,
) {
    // Remembered, so recomposition passes the same callback instance.
    skillContent(
        state.value.scope,
        state.value.skillActivationGeneration,
        remember { { hidden: Boolean -> surfaceUi.skillNavigationHidden = hidden } },
    )
}

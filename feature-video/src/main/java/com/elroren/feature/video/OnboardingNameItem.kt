/*
 * Shows the onboarding project's name as one fixed SettingsListItem row, with both boolean flags
 * set to false.
 */
package com.elroren.feature.video

import androidx.compose.runtime.Composable

internal object OnboardingNameItem {
    @Composable
    operator fun invoke() {
        SettingsListItem(
            "名称",
            "完美追捕",
            false,
            false,
        )
    }
}

package com.elroren.feature.video

import androidx.compose.runtime.Composable

/**
 * Places the onboarding content inside the shared settings page column.
 */
internal object OnboardingSettingsPage {

    @Composable
    operator fun invoke() {
        // The content is a ColumnScope extension member, so it needs the object in scope.
        SettingsPageColumn { with(OnboardingSettingsPageContent) { invoke() } }
    }
}

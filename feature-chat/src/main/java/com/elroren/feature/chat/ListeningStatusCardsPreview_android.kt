/*
 * Wraps the fixture content in the app theme with the mode fixed to Light, so the fixture always
 * uses the light color scheme.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable

import com.elroren.ui.theme.CozeThemeMode
import com.elroren.ui.theme.KotlinAndroidUITheme

@Composable
internal fun ListeningStatusCardsFixture(
    scenarioArgument: String?,
) {
    KotlinAndroidUITheme(themeMode = CozeThemeMode.Light) {
        ListeningStatusCardsFixtureContent(scenarioArgument = scenarioArgument)
    }
}

/*
 * Creates the settings web-page callbacks inside composition by handing the composition's
 * coroutine scope and the current dark-theme flag to a coordinator, then returning the actions it
 * exposes.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.ui.theme.CozeTheme
import com.elroren.web.contract.PresentedWebPagePresenter

@Composable
fun rememberSettingsWebPageActions(
    helpCenterPageProvider: HelpCenterWebPageProvider,
    presenter: PresentedWebPagePresenter?,
    onFailure: (String) -> Unit,
): SettingsWebPageActions {
    val scope = rememberCoroutineScope()
    val isDarkTheme = CozeTheme.isDark
    // The coordinator is rebuilt whenever any key changes, such as a theme switch or a different
    // onFailure instance, so the returned actions always capture the current values.
    return remember(helpCenterPageProvider, presenter, onFailure, scope, isDarkTheme) {
        SettingsWebPageActionCoordinator(
            scope = scope,
            helpCenterPageProvider = helpCenterPageProvider,
            presenter = presenter,
            darkTheme = isDarkTheme,
            onFailure = onFailure,
        ).actions()
    }
}

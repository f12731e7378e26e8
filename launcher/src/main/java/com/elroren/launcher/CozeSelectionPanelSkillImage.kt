/*
 * Wraps cozeSkillImage as a composable callable that supplies the repositories' blocking
 * dispatcher, so callers pass only the url, modifier and fallback.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class CozeSelectionPanelSkillImage(
    private val repositories: CozeProductionRepositories,
) {
    @Composable
    operator fun invoke(url: String, modifier: Modifier, fallback: @Composable () -> Unit) {
        cozeSkillImage(url, modifier, repositories.blockingDispatcher, fallback)
    }
}

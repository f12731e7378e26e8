/*
 * Composable slot that draws a skill image through cozeSkillImage, adding the shared repositories'
 * blocking dispatcher so callers supply only url, modifier and fallback.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class CozeSkillImageSlot(
    private val repositories: CozeProductionRepositories,
) {
    @Composable
    operator fun invoke(
        url: String,
        modifier: Modifier,
        fallback: @Composable () -> Unit,
    ) {
        cozeSkillImage(
            url = url,
            modifier = modifier,
            repositories.blockingDispatcher,
            fallback = fallback,
        )
    }
}

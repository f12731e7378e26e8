/*
 * Disposing the composition effect tells the team subscription success monitor that the page is
 * gone.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult

internal class CozeSubscriptionPageDisposable(
    private val repositories: CozeProductionRepositories,
) : DisposableEffectResult {
    override fun dispose() {
        repositories.teamSubscriptionSuccessMonitor.destroyPage()
    }
}

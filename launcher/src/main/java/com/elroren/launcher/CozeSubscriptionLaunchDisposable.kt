/*
 * Cleans up a subscription launch when its composition effect is disposed: it releases the frozen
 * credit restore claim and unregisters the launch's dialog callback actions.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.feature.settings.SubscriptionLaunchParams

internal class CozeSubscriptionLaunchDisposable(
    private val frozenRestoreToken: String,
    private val frozenRestoreConsumerId: String,
    private val launchParams: SubscriptionLaunchParams,
) : DisposableEffectResult {
    /**
     * The claim is released by both token and consumer id. All three action ids from the launch
     * params are unregistered in one call.
     */
    override fun dispose() {
        CozeFrozenCreditRestoreRouteBroker.releaseClaim(
            token = frozenRestoreToken,
            consumerId = frozenRestoreConsumerId,
        )
        productionUpgradeDialogCallbackBroker.unregister(
            launchParams.secondaryActionId,
            launchParams.exitActionId,
            launchParams.activatedActionId,
        )
    }
}

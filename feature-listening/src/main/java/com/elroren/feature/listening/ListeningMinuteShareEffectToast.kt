/*
 * Collects share effects and shows each effect's message as toast text.
 */
package com.elroren.feature.listening

import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector

internal object ListeningMinuteShareEffectToast : FlowCollector<ListeningMinuteShareEffect> {
    override suspend fun emit(effect: ListeningMinuteShareEffect) {
        // Success and Error take the same path, so the effect's type never changes what is
        // displayed.
        when (effect) {
            is ListeningMinuteShareEffect.Success -> CozeToastManager.showText(effect.message)
            is ListeningMinuteShareEffect.Error -> CozeToastManager.showText(effect.message)
        }
    }
}

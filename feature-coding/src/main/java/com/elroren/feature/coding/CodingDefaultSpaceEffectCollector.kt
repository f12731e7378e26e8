/*
 * Turns each effect collected from the flow into a toast: an Error effect shows its message
 * through the error toast manager.
 */
package com.elroren.feature.coding

import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector

private object CodingDefaultSpaceEffectCollector : FlowCollector<CodingDefaultSpaceEffect> {
    override suspend fun emit(value: CodingDefaultSpaceEffect) {
        when (value) {
            is CodingDefaultSpaceEffect.Error -> CozeToastManager.showError(value.message)
        }
    }
}

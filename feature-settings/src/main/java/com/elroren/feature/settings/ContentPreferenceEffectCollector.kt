/*
 * Acts as a flow collector for content-preference effects, turning each one into on-screen
 * feedback.
 */
package com.elroren.feature.settings

import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.flow.FlowCollector

private object ContentPreferenceEffectCollector : FlowCollector<ContentPreferenceEffect> {
    override suspend fun emit(value: ContentPreferenceEffect) {
        // A ShowMessage effect shows its message as a toast.
        when (value) {
            is ContentPreferenceEffect.ShowMessage -> CozeToastManager.showText(value.message)
        }
    }
}

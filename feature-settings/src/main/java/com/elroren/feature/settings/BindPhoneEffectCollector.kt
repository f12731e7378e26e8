/*
 * Collects bind-phone effects and turns each one into UI callbacks. Error and info messages pass
 * their text straight through. Completion shows a success message first and then navigates back.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.PhoneBindingCompletion
import kotlinx.coroutines.flow.FlowCollector

private class BindPhoneEffectCollector(
    private val onShowError: (String) -> Unit,
    private val onShowText: (String) -> Unit,
    private val onBack: () -> Unit,
) : FlowCollector<BindPhoneEffect> {
    override suspend fun emit(value: BindPhoneEffect) {
        when (value) {
            is BindPhoneEffect.ShowError -> onShowError(value.message)
            is BindPhoneEffect.ShowInfo -> onShowText(value.message)
            is BindPhoneEffect.Completed -> {
                // Only PhoneBindingCompletion.Bound yields the bind-success text, and every other
                // completion value yields the rebind-success text.
                val successText =
                    if (value.completion == PhoneBindingCompletion.Bound) {
                        "绑定成功"
                    } else {
                        "换绑成功"
                    }
                onShowText(successText)
                onBack()
            }
        }
    }
}

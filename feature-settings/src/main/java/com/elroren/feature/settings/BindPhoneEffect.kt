/*
 * Closed set of outcomes: a completion carrying the domain result, or an error or info message; a
 * `when` over it can cover all three without `else`.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.PhoneBindingCompletion

sealed interface BindPhoneEffect {
    data class Completed(
        val completion: PhoneBindingCompletion,
    ) : BindPhoneEffect

    data class ShowError(
        val message: String,
    ) : BindPhoneEffect

    data class ShowInfo(
        val message: String,
    ) : BindPhoneEffect
}

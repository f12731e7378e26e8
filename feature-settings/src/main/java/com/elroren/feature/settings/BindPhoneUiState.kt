/*
 * Immutable state for the phone-binding screen; apart from the required flow, fields default to a
 * blank code, no loading and no resend wait.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.PhoneBindingFlow
import com.elroren.domain.auth.PhoneNumberInput

data class BindPhoneUiState(
    val flow: PhoneBindingFlow,
    val phoneInput: PhoneNumberInput = PhoneNumberInput(),
    val code: String = "",
    val loading: Boolean = false,
    val resendAfterSeconds: Int = 0,
)

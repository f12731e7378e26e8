/*
 * Closed set of user actions: phone and code edits carry the new value, while resend and submit
 * are single objects that carry nothing.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.PhoneNumberInput

sealed interface BindPhoneIntent {
    data class PhoneInputChanged(
        val phoneInput: PhoneNumberInput,
    ) : BindPhoneIntent

    data class CodeChanged(
        val code: String,
    ) : BindPhoneIntent

    data object ResendCode : BindPhoneIntent

    data object Submit : BindPhoneIntent
}

/*
 * Holds the state of a two-step phone login as an immutable value: each method returns an updated
 * copy, and the verification address is set only on entering the code step and is cleared on going
 * back.
 */
package com.elroren.feature.auth

import com.elroren.domain.auth.PhoneNumberInput

data class PhoneLoginFlowState(
    val step: PhoneLoginStep = PhoneLoginStep.Input,
    val phoneInput: PhoneNumberInput = PhoneNumberInput(),
    val verificationAddress: String = "",
) {
    fun withCountryCode(countryCode: String): PhoneLoginFlowState =
        copy(phoneInput = phoneInput.withCountryCode(countryCode))

    fun withLocalNumber(localNumber: String): PhoneLoginFlowState =
        copy(phoneInput = phoneInput.withLocalNumber(localNumber))

    /**
     * With no argument, the address is read from phoneInput.e164Address at call time.
     */
    fun codeSent(address: String = phoneInput.e164Address): PhoneLoginFlowState =
        copy(step = PhoneLoginStep.Code, verificationAddress = address)

    fun backToInput(): PhoneLoginFlowState =
        copy(step = PhoneLoginStep.Input, verificationAddress = "")
}

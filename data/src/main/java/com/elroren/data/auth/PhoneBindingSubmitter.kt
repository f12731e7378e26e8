/*
 * Captures a binding flow, a phone number and the code the user entered, so that invoking it
 * submits the phone binding through authRepository.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.PhoneBindingFlow
import com.elroren.domain.auth.PhoneBindingSubmission

private class PhoneBindingSubmitter(
    private val flow: PhoneBindingFlow,
    private val phoneNumber: String,
    private val code: String,
) : suspend () -> Result<PhoneBindingSubmission> {
    /**
     * No checks run here, so an empty phone number or code is handed to submitPhoneBinding
     * unchanged.
     */
    override suspend fun invoke(): Result<PhoneBindingSubmission> =
        LoginRepository.authRepository.submitPhoneBinding(
            flow = flow,
            phoneNumber = phoneNumber,
            code = code,
        )
}

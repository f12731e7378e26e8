/*
 * Bundles a phone number, a binding operation and a ticket into a no-argument suspend call that
 * sends a phone-binding verification code via authRepository.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.PhoneBindingCodeSent
import com.elroren.domain.auth.PhoneBindingOperation
import com.elroren.domain.auth.PhoneCodeTicket

private class PhoneBindingCodeSender(
    private val phoneNumber: String,
    private val operation: PhoneBindingOperation,
    private val ticket: PhoneCodeTicket,
) : suspend () -> Result<PhoneBindingCodeSent> {
    /**
     * The three captured values are passed on by name, so each call to invoke sends another
     * request with the same ticket.
     */
    override suspend fun invoke(): Result<PhoneBindingCodeSent> =
        LoginRepository.authRepository.sendPhoneBindingCode(
            phoneNumber = phoneNumber,
            operation = operation,
            ticket = ticket,
        )
}

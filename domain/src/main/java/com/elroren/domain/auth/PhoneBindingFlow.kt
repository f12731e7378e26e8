/*
 * Pairs the current binding step with an optional verification number and code ticket.
 */
package com.elroren.domain.auth

data class PhoneBindingFlow(
    val step: PhoneBindingStep,
    val verificationPhoneNumber: String = "",
    val ticket: PhoneCodeTicket? = null,
)

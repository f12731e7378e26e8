/*
 * Models the two results of a phone binding submission: continue the flow with a resend delay, or
 * finish.
 */
package com.elroren.domain.auth

sealed interface PhoneBindingSubmission {
    data class Advance(
        val flow: PhoneBindingFlow,
        val resendAfterSeconds: Int,
    ) : PhoneBindingSubmission

    data class Completed(
        val completion: PhoneBindingCompletion,
    ) : PhoneBindingSubmission
}

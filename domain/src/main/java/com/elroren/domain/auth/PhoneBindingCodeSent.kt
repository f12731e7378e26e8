/*
 * Holds the number of seconds to wait before a binding code may be resent.
 */
package com.elroren.domain.auth

data class PhoneBindingCodeSent(
    val resendAfterSeconds: Int,
)

package com.elroren.domain.auth

/** The ticket that verifying the old phone's code returns; changing to a new phone needs it. */
data class PhoneCodeTicket(val value: String)

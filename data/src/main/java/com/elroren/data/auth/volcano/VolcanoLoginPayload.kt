/*
 * Carries one Volcano login result as a single immutable value that pairs plain strings with
 * domain types.
 */
package com.elroren.data.auth.volcano

import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.VolcanoNextOperation

/**
 * Only errorMessage and nextOperation may be null.
 */
data class VolcanoLoginPayload(
    val errorMessage: String?,
    val state: String,
    val loginToken: String,
    val userInfo: String,
    val credentialId: String,
    val telTicket: String,
    val nextOperation: VolcanoNextOperation?,
    val identities: List<AuthedIdentity>,
)

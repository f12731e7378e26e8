/*
 * Pairs a token with its projectType as one value, both non-null strings.
 */
package com.elroren.domain.device

data class PendingProjectInvite(
    val token: String,
    val projectType: String,
)

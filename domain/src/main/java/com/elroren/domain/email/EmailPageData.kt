/*
 * Carries the email page for a clawId, whose address may be absent.
 */
package com.elroren.domain.email

data class EmailPageData(
    val clawId: String,
    val address: String?,
    val agentAvatarUrl: String = "",
)

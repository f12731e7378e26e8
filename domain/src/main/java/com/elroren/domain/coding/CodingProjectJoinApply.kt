/*
 * Immutable record of one join application; its creation time may be absent.
 */
package com.elroren.domain.coding

data class CodingProjectJoinApply(
    val id: String,
    val applicantId: String,
    val applicantName: String,
    val applicantAvatarUrl: String,
    val createdAtMillis: Long?,
)

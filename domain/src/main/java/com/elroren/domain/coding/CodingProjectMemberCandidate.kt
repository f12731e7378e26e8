/*
 * Immutable value for a prospective project member; its status stays null unless a caller supplies
 * one.
 */
package com.elroren.domain.coding

data class CodingProjectMemberCandidate(
    val id: String,
    val name: String,
    val avatarUrl: String,
    val description: String,
    val status: CodingProjectMemberCandidateStatus? = null,
)

/*
 * Immutable project snapshot holding its creator, its members, its pin state and the current
 * user's role.
 */
package com.elroren.domain.coding

data class CodingProjectProfile(
    val id: String,
    val name: String,
    val description: String,
    val creatorId: String,
    val creatorName: String,
    val creatorAvatarUrl: String,
    val createdAtMillis: Long?,
    val members: List<CodingProjectMember>,
    val pinned: Boolean,
    val currentUserRole: CodingProjectRole,
) {
    /**
     * Computed on each read from members, so it always equals the list size.
     */
    val memberCount: Int get() = members.size
    /**
     * True only for the Owner role; the members' own owner flags are never consulted.
     */
    val isOwner: Boolean get() = currentUserRole == CodingProjectRole.Owner
}

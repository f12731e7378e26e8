/*
 * Pairs the project members to show with already formatted member-count text.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectMember

internal data class CodingProjectCollaborationMembersPresentation(
    val visibleMembers: List<CodingProjectMember>,
    val memberCountText: String,
)

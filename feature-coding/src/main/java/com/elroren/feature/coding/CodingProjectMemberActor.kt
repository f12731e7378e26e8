/*
 * Declares the suspending operations for a project's member data, each keyed by a project id:
 * loading its profile, members and invite link, removing one member, searching invite candidates
 * by keyword, and inviting several members by id.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectMemberCandidate
import com.elroren.domain.coding.CodingProjectProfile

internal interface CodingProjectMemberActor {
    suspend fun loadProfile(projectId: String): CodingProjectProfile
    suspend fun loadMembers(projectId: String): List<CodingProjectMember>
    suspend fun loadInviteLink(projectId: String): String
    suspend fun removeMember(projectId: String, member: CodingProjectMember)
    suspend fun loadInviteCandidates(projectId: String, keyword: String): List<CodingProjectMemberCandidate>
    suspend fun inviteMembers(projectId: String, memberIds: List<String>): String
}

/*
 * Adapts the member-management actor interface to the project repository without holding any
 * state. Each method makes exactly one repository call and unwraps its Result with getOrThrow.
 * Repository failures therefore reach the caller as exceptions, never as error values.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectMemberCandidate
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository

class DefaultCodingProjectMemberActor(
    private val repository: CodingProjectRepository
) : com.elroren.feature.coding.CodingProjectMemberActor {

    override suspend fun loadProfile(projectId: String): CodingProjectProfile {
        // A project without a profile reads as an invalid project.
        return checkNotNull(repository.getProjectProfile(projectId).getOrThrow()) { "项目无效" }
    }

    override suspend fun loadMembers(projectId: String): List<CodingProjectMember> {
        return repository.getProjectMembers(projectId).getOrThrow()
    }

    override suspend fun loadInviteLink(projectId: String): String {
        return repository.getProjectInviteLink(projectId).getOrThrow()
    }

    override suspend fun loadInviteCandidates(
        projectId: String,
        keyword: String
    ): List<CodingProjectMemberCandidate> {
        return repository.getProjectMemberInviteCandidates(projectId, keyword).getOrThrow()
    }

    override suspend fun removeMember(projectId: String, member: CodingProjectMember) {
        repository.removeProjectMember(projectId, member).getOrThrow()
    }

    /**
     * orEmpty turns a null invite result into an empty string, so callers always receive a
     * non-null String.
     */
    override suspend fun inviteMembers(projectId: String, memberIds: List<String>): String {
        return repository.inviteProjectMembers(projectId, memberIds).getOrThrow().orEmpty()
    }
}

/*
 * Declares the contract that a collaboration panel reads and drives: observable values for the
 * project's collaboration, invite link and candidate search, plus commands that search, fetch the
 * link and change membership.
 */
package com.elroren.feature.video

import com.elroren.domain.device.ProjectCollaboration
import com.elroren.domain.device.ProjectJoinLink
import com.elroren.domain.device.ProjectMember

interface VideoProjectCollaborationController {
    val collaboration: ProjectCollaboration?
    val inviteLink: ProjectJoinLink?
    val inviteLinkLoading: Boolean
    val inviteCandidates: List<ProjectMember>
    val candidatesLoading: Boolean
    val searchKeyword: String

    val mutationsEnabled: Boolean

    fun search(keyword: String)

    fun loadInviteLink()

    fun invite(member: ProjectMember)

    fun cancelInvite(member: ProjectMember)

    fun remove(member: ProjectMember)
}

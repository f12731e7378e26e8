/*
 * Wraps a ProjectCollaborationState in the video feature's collaboration controller interface;
 * every property and action forwards to that state.
 */
package com.elroren.launcher

import com.elroren.domain.device.ProjectCollaboration
import com.elroren.domain.device.ProjectJoinLink
import com.elroren.domain.device.ProjectMember
import com.elroren.feature.chat.ProjectCollaborationState
import com.elroren.feature.video.VideoProjectCollaborationController

internal class ProductionVideoProjectCollaborationController(
    val state: ProjectCollaborationState
) : VideoProjectCollaborationController {
    /**
     * These are getters rather than stored copies, so each read returns the wrapped state's
     * current value.
     */
    override val collaboration: ProjectCollaboration? get() = state.collaboration
    override val mutationsEnabled: Boolean get() = state.mutationsEnabled
    override val inviteCandidates: List<ProjectMember> get() = state.inviteCandidates
    override val searchKeyword: String get() = state.searchKeyword
    override val candidatesLoading: Boolean get() = state.candidatesLoading
    override val inviteLink: ProjectJoinLink? get() = state.inviteLink
    override val inviteLinkLoading: Boolean get() = state.inviteLinkLoading
    /**
     * Search, invite, cancel, remove and invite-link loading all run on the wrapped state, and
     * this class keeps no state of its own.
     */
    override fun search(keyword: String) = state.search(keyword)
    override fun invite(member: ProjectMember) = state.invite(member)
    override fun cancelInvite(member: ProjectMember) = state.cancelInvite(member)
    override fun remove(member: ProjectMember) = state.remove(member)
    override fun loadInviteLink() = state.loadInviteLink()
}

package com.elroren.data.conversation

import com.elroren.domain.conversation.ProjectInvite

/** projectInviteState 拉取邀请列表时使用的函数引用。 */
internal fun CozeConversationRepository.projectInviteStateLoader(): suspend () -> List<ProjectInvite> =
    this::requestProjectInvites

/*
 * Turns a project collaboration's agents and joined members into at-mention data for the input
 * area, mapping agents and people separately. Entries whose trimmed id is empty are dropped, and
 * blank names get fixed placeholder names.
 */
package com.elroren.feature.chat

import com.elroren.domain.device.ProjectAgent
import com.elroren.domain.device.ProjectCollaboration
import com.elroren.inputarea.AtMember
import com.elroren.inputarea.AtMembersData
import com.elroren.inputarea.AtMentionType

fun ProjectCollaboration.toInputAreaMembers(): AtMembersData {
    val agentMembers = agents.mapNotNull { agent ->
        val agentId = agent.id.trim().takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        AtMember(
            id = agentId,
            type = AtMentionType.Agents,
            name = agent.name.trim().ifEmpty { "未命名 Agent" },
            avatar = agent.avatarUrl.takeIf { it.isNotBlank() },
        )
    }
    val userMembers = joined.mapNotNull { member ->
        val userId = member.userId?.trim().orEmpty().takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        AtMember(
            id = userId,
            type = AtMentionType.People,
            name = member.name.trim().ifEmpty { "未命名成员" },
            avatar = member.avatarUrl.takeIf { it.isNotBlank() },
        )
    }
    return AtMembersData(
        agents = agentMembers,
        people = userMembers,
    )
}

/**
 * A null collaboration yields null. A non-null projectAgents, even an empty one, replaces the
 * collaboration's own agents before conversion.
 */
fun initializedProjectInputAreaMembers(
    collaboration: ProjectCollaboration?,
    projectAgents: List<ProjectAgent>? = null,
): AtMembersData? =
    collaboration
        ?.copy(agents = projectAgents ?: collaboration.agents)
        ?.toInputAreaMembers()

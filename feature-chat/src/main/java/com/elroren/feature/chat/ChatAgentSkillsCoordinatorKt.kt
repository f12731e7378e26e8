/*
 * Maps a domain agent skill to the chat's skill option, passing the description, icon URL and
 * dataset flag through unchanged. The coordinator's mapNotNull drops the null results.
 */
@file:JvmName("ChatAgentSkillsCoordinatorKt")

package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatAgentSkill
import com.elroren.domain.skill.AgentSkill

// Skills without a usable id or name are skipped.
internal fun AgentSkill.toChatAgentSkill(): ChatAgentSkill? {
    val skillId = id.takeIf { it.isNotBlank() } ?: return null
    val skillName = name.takeIf { it.isNotBlank() } ?: return null
    return ChatAgentSkill(
        id = skillId,
        name = skillName,
        description = description,
        iconUrl = iconUrl,
        isDataset = isDataset,
    )
}

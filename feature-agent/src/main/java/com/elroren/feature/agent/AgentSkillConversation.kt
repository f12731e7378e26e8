package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.SkillSummary
import com.elroren.inputarea.CodingSkillsSegmentData
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment

internal const val CREATE_SKILL_ACTION_ID = "create-skill"
internal const val CREATE_SKILL_PROMPT = "创建技能："

suspend fun resolveAgentSkillSessionId(
    agentId: String,
    cachedSessionId: String?,
    loadMainSessionId: suspend (String) -> Result<String>,
): Result<String> {
    // A blank cached id counts as absent, so the main session id is loaded instead.
    cachedSessionId?.takeIf { it.isNotBlank() }?.let { return Result.success(it) }
    return loadMainSessionId(agentId)
}

internal fun SkillSummary.toInputAreaDraft(): inputDraft = skillInputDraft(
    skillId = id,
    skillName = name,
)

/**
 * A non-blank prompt gets a leading space so it does not run into the skill chip's text. A blank
 * prompt adds no text segment.
 */
internal fun AgentSkill.toInputAreaDraft(prompt: String): inputDraft = skillInputDraft(
    skillId = id,
    skillName = name,
    prompt = if (prompt.isBlank()) "" else " $prompt",
)

internal fun inputDraft(text: String): inputDraft = inputDraft(
    segments = listOf(
        InputSegment.Text(
            key = "text",
            text = text,
        ),
    ),
)

private fun skillInputDraft(
    skillId: String,
    skillName: String,
    prompt: String = "",
): inputDraft {
    // The segment key embeds the skill id, so each skill gets its own key. A blank name falls back
    // to a default label.
    val pluginSegments = listOf(
        InputSegment.Plugin(
            key = "skill-$skillId",
            pluginId = "coding-skills.summary",
            name = "coding-skills",
            value = CodingSkillsSegmentData(listOf(skillId)),
            deletable = true,
            text = skillName.ifBlank { "未命名技能" },
        ),
    )
    val textSegments = if (prompt.isNotBlank()) {
        listOf(
            InputSegment.Text(
                key = "skill-prompt",
                text = prompt,
            ),
        )
    } else {
        emptyList()
    }
    return inputDraft(pluginSegments, textSegments)
}

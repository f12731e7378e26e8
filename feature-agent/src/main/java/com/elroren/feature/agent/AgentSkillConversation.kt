/*
 * Builds input-area drafts for agent skill conversations and picks the session id to use for them.
 * A skill draft puts a coding-skills plugin segment, labelled with the skill name, in the leading
 * segments, and any prompt becomes a following body text segment. A plain draft holds a single
 * text segment.
 */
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
    // A cached id wins only when it is non-blank; null or whitespace such as "  " falls through to
    // loadMainSessionId, and that Result, failure included, is returned unchanged.
    cachedSessionId?.takeIf { it.isNotBlank() }?.let { return Result.success(it) }
    return loadMainSessionId(agentId)
}

internal fun SkillSummary.toInputAreaDraft(): InputDraft = skillInputDraft(
    skillId = id,
    skillName = name,
)

internal fun AgentSkill.toInputAreaDraft(prompt: String): InputDraft = skillInputDraft(
    skillId = id,
    skillName = name,
    prompt = if (prompt.isBlank()) "" else " $prompt",
)

internal fun inputDraft(text: String): InputDraft = InputDraft(
    bodySegments = listOf(
        InputSegment.Text(
            id = "text",
            text = text,
        ),
    ),
)

private fun skillInputDraft(
    skillId: String,
    skillName: String,
    prompt: String = "",
): InputDraft {
    val pluginSegments = listOf(
        InputSegment.Plugin(
            id = "skill-$skillId",
            type = "coding-skills.summary",
            pluginId = "coding-skills",
            data = CodingSkillsSegmentData(listOf(skillId)),
            fixed = false,
            text = skillName.ifBlank { "未命名技能" },
        ),
    )
    val textSegments = if (prompt.isNotBlank()) {
        listOf(
            InputSegment.Text(
                id = "skill-prompt",
                text = prompt,
            ),
        )
    } else {
        emptyList()
    }
    return InputDraft(leadingSegments = pluginSegments, bodySegments = textSegments)
}

/*
 * Builds conversation inputs from skill summaries and details, and resolves which session a skill
 * chat goes to. Plain skills become a structured skill reference, while skill packages become
 * editable prefilled text naming the skill.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillConversationReference
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillSummary

/**
 * Prefers a non-blank cached session id. Otherwise it needs a non-blank agent id to load that
 * agent's main session, and fails early without calling the loader when the agent id is null or
 * blank.
 */
suspend fun resolveSkillConversationSessionId(
    agentId: String?,
    cachedSessionId: String?,
    loadMainSessionId: suspend (String) -> Result<String>,
): Result<String> {
    if (!cachedSessionId.isNullOrBlank()) {
        return Result.success(cachedSessionId)
    }

    if (agentId.isNullOrBlank()) {
        return Result.failure(IllegalStateException("Agent 信息不完整"))
    }

    return loadMainSessionId(agentId)
}

fun SkillSummary.toConversationInput(): SkillConversationInput =
    SkillConversationInput(
        skill =
            SkillConversationReference(
                id = id,
                name = name.ifBlank { "未命名技能" },
                alias = alias,
                iconUrl = iconUrl,
                isDataset = isDataset,
                isReal = isReal,
            ),
    )

/**
 * Details use entityId as the reference id and fall back to productId when entityId is blank.
 * Blank names get a fixed placeholder in both mappings.
 */
fun SkillDetail.toConversationInput(): SkillConversationInput =
    SkillConversationInput(
        skill =
            SkillConversationReference(
                id = entityId.ifBlank { productId },
                name = name.ifBlank { "未命名技能" },
                alias = alias,
                iconUrl = iconUrl,
                isDataset = isDataset,
                isReal = isReal,
            ),
    )

/**
 * A skill package is not sent as a skill reference. The user instead gets editable text with the
 * skill name in a fixed template.
 */
fun SkillSummary.toUseSkillConversationInput(): SkillConversationInput =
    if (isSkillPackage) {
        SkillConversationInput(editableText = useSkillPrompt(this))
    } else {
        toConversationInput()
    }

fun SkillDetail.toUseSkillConversationInput(): SkillConversationInput =
    if (isSkillPackage) {
        SkillConversationInput(editableText = useSkillPrompt(this))
    } else {
        toConversationInput()
    }

private fun useSkillPrompt(summary: SkillSummary): String = "使用${summary.name}，"

private fun useSkillPrompt(detail: SkillDetail): String = "使用${detail.name}，"

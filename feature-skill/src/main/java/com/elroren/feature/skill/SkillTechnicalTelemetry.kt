/*
 * Builds info-level technical events for two skill flows and sends them through reportSafely. One
 * event covers a missing product id, and the other covers the agent confirmation step before
 * install. Both events reuse one text for message and operation and pass the caller's surface
 * through unchanged.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillTechnicalEvent
import com.elroren.domain.skill.SkillTechnicalLevel
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.domain.skill.reportSafely
import java.util.Locale

fun reportMissingSkillProductId(
    reporter: SkillTechnicalReporter,
    surface: String,
) {
    reporter.reportSafely(
        SkillTechnicalEvent(
            message = "技能ID不存在",
            operation = "技能ID不存在",
            level = SkillTechnicalLevel.Info,
            reason = "invalid_skill_identity",
            surface = surface,
            action = "product_id",
        ),
    )
}

fun reportSkillAgentConfirmation(
    reporter: SkillTechnicalReporter,
    surface: String,
    action: SkillAgentAction,
    agentCount: Int,
) {
    val operation = "技能安装前确认 Agent"
    // Locale.ROOT keeps the lowercased action name the same whatever the device locale is.
    val clientAction = action.name.lowercase(Locale.ROOT)
    // Agent 数量分桶
    val reason =
        when {
            // Sends a bucket instead of the raw count: zero or negative gives none, 1 gives one, 3
            // gives two_to_five, and 6 or more gives six_plus.
            agentCount <= 0 -> "none"
            agentCount == 1 -> "one"
            agentCount <= 5 -> "two_to_five"
            else -> "six_plus"
        }
    // The bucket is sent as countBucket, while the event reason stays fixed at
    // confirm_agent_selection.
    reporter.reportSafely(
        SkillTechnicalEvent(
            message = operation,
            operation = operation,
            level = SkillTechnicalLevel.Info,
            reason = "confirm_agent_selection",
            surface = surface,
            action = clientAction,
            countBucket = reason,
        ),
    )
}

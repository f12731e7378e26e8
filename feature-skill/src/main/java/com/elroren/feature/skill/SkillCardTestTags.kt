/*
 * Fixed tag strings for skill card elements, plus a per-id card tag.
 */
package com.elroren.feature.skill

internal object SkillCardTestTags {
    const val Detail = "skill-card-detail"
    const val BoundAgents = "skill-bound-agents"
    fun card(id: String) = "skill-card-$id"
}

/*
 * The same keyword under a different scope, agent or enterprise maps to a separate entry, and
 * keywords compare exactly.
 */
package com.elroren.data.skill

import com.elroren.domain.skill.SkillSearchScope

internal data class SkillSearchCacheKey(
    val scope: SkillSearchScope,
    val keyword: String,
    val agentId: String,
    val enterpriseId: String,
)

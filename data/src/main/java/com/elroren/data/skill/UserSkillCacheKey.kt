/*
 * Key equality uses UserSkillQuery's own equals together with the enterprise id.
 */
package com.elroren.data.skill

import com.elroren.domain.skill.UserSkillQuery

internal data class UserSkillCacheKey(
    val query: UserSkillQuery,
    val enterpriseId: String,
)

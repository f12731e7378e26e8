/*
 * Loads the user's enabled skills from the BaseAgent first-party source and maps them to skill
 * summaries.
 */
package com.elroren.data.skill

import com.elroren.api.market_product.ProductCommonFirstPartySkillSource
import com.elroren.api.market_product.PublicApiGetUserEnabledSkillsRequest
import com.elroren.domain.skill.SkillSummary

internal suspend fun CozeSkillRepository.fetchInstalledSkills(): List<SkillSummary> {
        val response = marketProductApi.publicGetUserEnabledSkills(
            req = PublicApiGetUserEnabledSkillsRequest(
                firstPartySkillSource = ProductCommonFirstPartySkillSource.BaseAgent,
            ),
        ).getOrThrow()
        // getOrThrow has already surfaced call failures; this passes the response's code and
        // message to ensureApiSuccess.
        ensureApiSuccess(response.code, response.message)
        // Missing data or skills give an empty list, and skills that mapEnabledSkill maps to null
        // are dropped.
        return response.data?.skills.orEmpty().mapNotNull { skill -> mapEnabledSkill(skill) }
    }

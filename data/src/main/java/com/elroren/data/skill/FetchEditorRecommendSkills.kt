/*
 * Loads store skills from the editor-recommend source for the given agent, passing a fixed limit
 * of 50 to getStoreSkillsBySource.
 */
package com.elroren.data.skill

import com.elroren.api.market_product.ProductCommonProductListSource
import com.elroren.domain.skill.SkillSummary

internal suspend fun CozeSkillRepository.fetchEditorRecommendSkills(agentId: String): List<SkillSummary> =
        getStoreSkillsBySource(
            skillSource = ProductCommonProductListSource.EditorRecommend,
            limit = 50,
            agentId = agentId,
        )

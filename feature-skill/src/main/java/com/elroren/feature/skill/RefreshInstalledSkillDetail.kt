/*
 * Reloads a skill's detail for an agent and, on success, hands the result to applyDetailSnapshot,
 * which updates the screen's detail, selected purchase option and user rating states together.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPurchaseOption
import com.elroren.domain.skill.SkillRepository

/**
 * Nothing is returned, so callers see the outcome only through the three states.
 */
suspend fun refreshInstalledSkillDetail(
    repository: SkillRepository,
    item: SkillDetail,
    agentId: String,
    detail: MutableState<SkillDetail>,
    selectedPurchaseOption: MutableState<SkillPurchaseOption?>,
    userRating: MutableState<Int>,
) {
    // Only a successful reload replaces the shown detail; failures are ignored.
    repository.getSkillDetail(
        productId = item.productId,
        agentId = agentId,
    ).onSuccess { latestDetail ->
        applyDetailSnapshot(
            detail = detail,
            selectedPurchaseOption = selectedPurchaseOption,
            userRating = userRating,
            latestDetail = latestDetail,
        )
    }
}

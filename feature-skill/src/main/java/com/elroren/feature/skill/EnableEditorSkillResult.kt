/*
 * Computes the skill list with the given skill flagged installed and enabled; the MutableState is
 * only read, never written, so the caller must store the returned list.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillSummary

internal suspend fun enableEditorSkillResult(
    skill: SkillSummary,
    items: MutableState<List<SkillSummary>>
): List<SkillSummary> {
    val itemsValue = items.value
    // A blank productId falls back to the id, e.g. productId "" with id "s1" matches any item
    // whose productId, or id if that is blank, is "s1".
    val productId = skill.productId.ifBlank { skill.id }
    return itemsValue.markSkillEnabled(productId = productId, skillId = skill.id)
}

/** The skill matching productId (or, failing that, skillId) is marked installed and enabled. */
internal fun List<SkillSummary>.markSkillEnabled(productId: String, skillId: String): List<SkillSummary> =
    map { skill ->
        if (skill.productId.ifBlank { skill.id } == productId || (skillId.isNotBlank() && skill.id == skillId)) {
            // Every match is copied, so several items sharing one product are all enabled.
            skill.copy(installed = true, enabled = true)
        } else {
            skill
        }
    }

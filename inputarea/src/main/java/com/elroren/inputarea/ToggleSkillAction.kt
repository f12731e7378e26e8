/*
 * Builds a no-argument click callback that passes this item's id to onToggle.
 */
package com.elroren.inputarea

internal fun CodingSkillItem.toggleSkillAction(
    onToggle: (skillId: String) -> Unit,
): () -> Unit = { onToggle(id) }

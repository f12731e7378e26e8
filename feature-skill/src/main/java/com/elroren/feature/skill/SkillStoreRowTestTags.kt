/*
 * Builds per-row testTags by adding a row id to fixed prefixes for the row, its detail and its
 * action.
 */
package com.elroren.feature.skill

/** 技能商店行的 testTag。 */
object SkillStoreRowTestTags {
    fun row(id: String): String = "skill-store-row-$id"

    fun detail(id: String): String = "skill-store-row-detail-$id"

    fun action(id: String): String = "skill-store-row-action-$id"
}

/*
 * Value type holding an id and name, where alias, icon URL and both flags default to empty or
 * false.
 */
package com.elroren.domain.skill

data class SkillConversationReference(
    val id: String,
    val name: String,
    val alias: String = "",
    val iconUrl: String = "",
    val isDataset: Boolean = false,
    val isReal: Boolean = false,
)

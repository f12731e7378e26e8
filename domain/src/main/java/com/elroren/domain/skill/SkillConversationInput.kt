/*
 * Holds editable text and an optional skill reference, defaulting to empty text and null.
 */
package com.elroren.domain.skill

data class SkillConversationInput(
    val editableText: String = "",
    val skill: SkillConversationReference? = null
)

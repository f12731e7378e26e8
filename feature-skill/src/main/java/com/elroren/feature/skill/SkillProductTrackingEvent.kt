/*
 * A named event with string-to-string properties, compared by value.
 */
package com.elroren.feature.skill

data class SkillProductTrackingEvent(
    val name: String,
    val properties: Map<String, String>,
)

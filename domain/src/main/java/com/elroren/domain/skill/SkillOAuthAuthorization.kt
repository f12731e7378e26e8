/*
 * Holds a name and a configured flag, where the URL and tip default to empty strings.
 */
package com.elroren.domain.skill

data class SkillOAuthAuthorization(
    val name: String,
    val configured: Boolean,
    val authorizationUrl: String = "",
    val tip: String = "",
)

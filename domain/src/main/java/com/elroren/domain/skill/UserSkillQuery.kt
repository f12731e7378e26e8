/*
 * Parameters for a user skill query; defaults are no cursor or agent, empty keyword and sources,
 * Account scope.
 */
package com.elroren.domain.skill

data class UserSkillQuery(
    val cursor: String? = null,
    val keyword: String = "",
    val agentId: String? = null,
    val sources: Set<SkillSource> = emptySet(),
    val scope: UserSkillScope = UserSkillScope.Account
)

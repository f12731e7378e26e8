/*
 * The scope choices for UserSkillQuery, Agent or Account; the query defaults to Account.
 */
package com.elroren.domain.skill

enum class UserSkillScope {
    Agent,
    Account
}

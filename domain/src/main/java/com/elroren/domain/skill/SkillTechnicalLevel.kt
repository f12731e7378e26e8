/*
 * The two severities a technical event can carry: Info or Error.
 */
package com.elroren.domain.skill

enum class SkillTechnicalLevel {
    Info,
    Error
}

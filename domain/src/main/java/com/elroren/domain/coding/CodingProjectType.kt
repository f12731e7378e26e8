/*
 * Lists the project kinds, also used as the skill scene filter.
 */
package com.elroren.domain.coding

/** 项目类型 */
enum class CodingProjectType {
    Web,
    Mobile,
    MiniApp,
    Skill,
}

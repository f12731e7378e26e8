/*
 * Five project categories, with All listed alongside the four specific kinds.
 */
package com.elroren.domain.coding

enum class CodingImportProjectType {
    All,
    MobileApp,
    MiniApp,
    WebApp,
    Skill,
}

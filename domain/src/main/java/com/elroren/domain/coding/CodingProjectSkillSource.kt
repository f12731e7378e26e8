package com.elroren.domain.coding

/** Skill 的来源 */
enum class CodingProjectSkillSource {
    /** 官方 */
    Official,

    /** 社区 */
    Community,
}

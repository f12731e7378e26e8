package com.elroren.inputarea

/**
 * 描述 Coding Builder 能力项在 inputarea 内使用的头像主题键。
 */
enum class CodingSkillAvatarColor {
    /**
     * Declaration order sets each ordinal, so reordering changes ordinal-based comparisons and
     * lookups.
     */
    Orange,
    Yellow,
    Blue,
    OatYellow,
    Purple,
}

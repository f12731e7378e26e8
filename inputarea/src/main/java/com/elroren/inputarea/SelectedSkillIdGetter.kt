package com.elroren.inputarea

/**
 * A function reference that reads a CodingSkillItem's id, for use where a String key is needed.
 */
internal val selectedSkillIdGetter: (CodingSkillItem) -> String = CodingSkillItem::id

package com.elroren.feature.skill

/**
 * With one content type for every row, Compose can reuse any row slot.
 */
private class SkillItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // All items share the default (null) content type.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

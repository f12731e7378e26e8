/*
 * Gives every list index a null content type, after reading that item.
 */
package com.elroren.feature.skill

private class SkillSearchItemContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }

}

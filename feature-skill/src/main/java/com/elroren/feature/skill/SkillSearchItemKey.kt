/*
 * Turns a key function over index and item into an index-only lookup by reading items.
 */
package com.elroren.feature.skill

private class SkillSearchItemKey(
    private val key: (Int, Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }

}

/*
 * Turns an index-and-item key function into an index-only key lookup.
 */
package com.elroren.feature.skill

private class SkillItemKeyProvider(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws before key is called.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}

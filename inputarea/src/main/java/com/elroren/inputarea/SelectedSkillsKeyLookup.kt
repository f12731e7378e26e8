/*
 * Adapts a per-item key function into an index-based key lookup over items.
 */
package com.elroren.inputarea

internal class SelectedSkillsKeyLookup(
    private val key: (CodingSkillItem) -> Any,
    private val items: List<CodingSkillItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

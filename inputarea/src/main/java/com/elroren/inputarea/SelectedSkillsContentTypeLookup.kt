/*
 * Adapts a per-item contentType function into an index lookup over items; an out-of-range index
 * throws.
 */
package com.elroren.inputarea

internal class SelectedSkillsContentTypeLookup(
    private val contentType: (CodingSkillItem) -> Any?,
    private val items: List<CodingSkillItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/*
 * Adapts a per-string key function into a lookup by index into items.
 */
package com.elroren.inputarea

class PptTemplateItemKey(
    private val key: (item: String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(item: Int): Any = key(items[item])
}

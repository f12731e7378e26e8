/*
 * Adapts a per-string content-type function into a lookup by index into items.
 */
package com.elroren.inputarea

class PptTemplateItemContentType(
    private val contentType: (item: String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(item: Int): Any? = contentType(items[item])
}

/*
 * Maps an index to contentType(items[index]); an out-of-range index throws.
 */
package com.elroren.inputarea

/**
 * 按索引取 contentType 的函数。
 */
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

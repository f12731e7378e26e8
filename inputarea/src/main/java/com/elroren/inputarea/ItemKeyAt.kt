/*
 * Returns key(items[index]); an out-of-range index throws.
 */
package com.elroren.inputarea

/**
 * 按索引取 key 的函数。
 */
class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

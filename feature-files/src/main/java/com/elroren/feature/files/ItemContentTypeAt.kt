package com.elroren.feature.files

/**
 * Turns a per-item content-type function into an index lookup over items; an out-of-range index
 * throws.
 */
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/*
 * Turns a per-item content-type function into a lookup by index into items; an out-of-range index
 * throws.
 */
package com.elroren.feature.files

private class FilesItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

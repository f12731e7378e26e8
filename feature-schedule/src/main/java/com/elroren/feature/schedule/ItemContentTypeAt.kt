package com.elroren.feature.schedule

/**
 * Bridges typed manage items to the Int-based item content type lambda.
 */
private class ItemContentTypeAt(
    private val contentType: (ManageItem) -> Any?,
    private val items: List<ManageItem>,
) : (Int) -> Any? {
    /**
     * The index must lie within items; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

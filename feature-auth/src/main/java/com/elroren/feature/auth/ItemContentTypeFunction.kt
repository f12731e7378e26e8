package com.elroren.feature.auth

// Maps a list index to the content type of the item at that index.
internal class ItemContentTypeFunction(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    /**
     * Throws IndexOutOfBoundsException for an index outside items. Returning null means the item
     * declares no content type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])

}

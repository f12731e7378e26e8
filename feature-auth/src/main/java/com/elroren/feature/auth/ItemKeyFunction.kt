package com.elroren.feature.auth

// Maps a list index to the key of the item at that index.
internal class ItemKeyFunction(
    private val key: Function1<Any, Any>,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    /**
     * Throws IndexOutOfBoundsException for an index outside items. Lazy lists require the returned
     * keys to be unique.
     */
    override fun invoke(index: Int): Any? = key(items[index])

}

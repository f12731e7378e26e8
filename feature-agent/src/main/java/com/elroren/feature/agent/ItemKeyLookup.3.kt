package com.elroren.feature.agent

private class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Maps a list position to its item's key; an index outside items throws
     * IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

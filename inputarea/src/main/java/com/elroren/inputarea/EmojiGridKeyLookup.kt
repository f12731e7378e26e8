/*
 * Maps a grid index to the key computed for items[index] by key.
 */
package com.elroren.inputarea

private class EmojiGridKeyLookup(
    private val key: Function1<Any, Any>,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}

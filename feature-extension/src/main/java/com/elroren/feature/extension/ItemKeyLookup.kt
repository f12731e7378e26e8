/*
 * Maps a list position to the key of the item there.
 */
package com.elroren.feature.extension

private class ItemKeyLookup(
  private val key: (Any?) -> Any,
  private val items: List<Any?>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}

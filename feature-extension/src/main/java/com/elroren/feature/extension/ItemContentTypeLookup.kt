/*
 * Maps a list position to the content type of the item there.
 */
package com.elroren.feature.extension

private class ItemContentTypeLookup(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}

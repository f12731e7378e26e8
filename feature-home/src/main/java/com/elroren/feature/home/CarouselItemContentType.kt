/*
 * Supplies a lazy-list content type per index; index must be within items.
 */
package com.elroren.feature.home

private class CarouselItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}

/*
 * Gives every wheel item a null content type; an index outside items throws.
 */
package com.elroren.ui.components.pickerpanel

private class WheelItemContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

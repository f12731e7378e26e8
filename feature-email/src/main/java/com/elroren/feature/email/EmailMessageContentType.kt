/*
 * Gives a null content type for every in-range list index.
 */
package com.elroren.feature.email

private class EmailMessageContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

/*
 * Adapts a two-argument key function to index-only lookups over items.
 */
package com.elroren.feature.email

private class EmailSpamItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<EmailMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

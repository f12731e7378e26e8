/*
 * Turns a key function over index and message into a per-index key lookup.
 */
package com.elroren.feature.email

private class EmailMessageItemKey(
    private val key: (Int, EmailMessage) -> Any,
    private val items: List<EmailMessage>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(index, items[index])
}

package com.elroren.feature.email

/**
 * Index-only content-type lookup, paired with EmailSpamItemKey.
 */
private class EmailSpamItemType(
    private val items: List<EmailMessage>,
) : (Int) -> Any? {
    // Every item shares the same (null) content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? = items[index].let { null }
}

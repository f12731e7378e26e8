package com.elroren.feature.email

/**
 * Suffix is refresh-only; beginLoadMore rejects it.
 */
internal enum class EmailPageSource {
    Suffix,
    Received,
    Sent,
    Contacts,
}

/*
 * Tells whether a page request replaces the list from no cursor or extends it from one.
 */
package com.elroren.feature.email

internal enum class EmailPageRequestKind {
    Refresh,
    LoadMore,
}

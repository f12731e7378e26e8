/*
 * Tells acceptance whether a reply replaces the list or extends it.
 */
package com.elroren.feature.coding

internal enum class CodingProjectCommitHistoryRequestKind {
    FirstPage,
    LoadMore,
}

/*
 * Distinguishes the initial page fetch from cursor-based follow-up pages.
 */
package com.elroren.feature.coding

internal enum class CodingImportRequestKind {
    FirstPage,
    LoadMore
}

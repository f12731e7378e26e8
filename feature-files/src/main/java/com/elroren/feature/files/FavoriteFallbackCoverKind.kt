/*
 * Picks one of four fallback cover styles for a favorite, by document type.
 */
package com.elroren.feature.files

internal enum class FavoriteFallbackCoverKind {
    Doc,
    Excel,
    Pdf,
    Ppt
}

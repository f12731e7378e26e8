/*
 * Lists the three icon kinds a favorite's source can show.
 */
package com.elroren.feature.files

internal enum class FavoriteSourceIconKind {
    Document,
    Image,
    Podcast,
}

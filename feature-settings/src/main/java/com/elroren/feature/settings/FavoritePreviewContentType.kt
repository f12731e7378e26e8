/*
 * Lists the five content kinds a favorite preview can take.
 */
package com.elroren.feature.settings

enum class FavoritePreviewContentType {
    Image,
    Html,
    Markdown,
    Podcast,
    File
}

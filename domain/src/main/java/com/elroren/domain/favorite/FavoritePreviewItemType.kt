/*
 * Names the five content kinds that a favorite preview item can have.
 */
package com.elroren.domain.favorite

enum class FavoritePreviewItemType {
    Image,
    Html,
    Markdown,
    Podcast,
    File
}

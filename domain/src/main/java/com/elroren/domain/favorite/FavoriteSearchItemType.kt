/*
 * The three kinds a favorite can be: document, image or podcast.
 */
package com.elroren.domain.favorite

enum class FavoriteSearchItemType {
    Document,
    Image,
    Podcast,
}

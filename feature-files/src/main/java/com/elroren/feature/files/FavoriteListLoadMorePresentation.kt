/*
 * Whether more favorites are being loaded or the list is idle.
 */
package com.elroren.feature.files

enum class FavoriteListLoadMorePresentation {
    Idle,
    Loading
}

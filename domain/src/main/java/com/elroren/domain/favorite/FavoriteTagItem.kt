/*
 * One favorite tag, given by its id, name and description.
 */
package com.elroren.domain.favorite

data class FavoriteTagItem(
    val id: String,
    val name: String,
    val description: String
)

/*
 * Immutable id and name pair, compared by value as a data class.
 */
package com.elroren.domain.file

data class FileFavoriteTag(
    val id: String,
    val name: String
)

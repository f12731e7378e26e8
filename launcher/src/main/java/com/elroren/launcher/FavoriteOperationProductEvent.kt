/*
 * Holds one named event with a map of string properties.
 */
package com.elroren.launcher

data class FavoriteOperationProductEvent(
    val name: String,
    val properties: Map<String, String>,
)

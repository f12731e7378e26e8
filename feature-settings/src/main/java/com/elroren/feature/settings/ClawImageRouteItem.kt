/*
 * One image's locations, file name, AI flag and size; width and height default to 0.
 */
package com.elroren.feature.settings

data class ClawImageRouteItem(
    val imageUrl: String,
    val fileUri: String,
    val fileUrl: String,
    val fileName: String,
    val isAiGenerated: Boolean = false,
    val width: Int = 0,
    val height: Int = 0
)

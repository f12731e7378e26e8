/*
 * Holds one image entry: a preview URL string and a display name.
 */
package com.elroren.feature.settings

data class ImageDetailItem(
    val previewUrl: String,
    val name: String,
)

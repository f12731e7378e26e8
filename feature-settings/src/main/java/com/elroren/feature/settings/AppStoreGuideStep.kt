/*
 * Holds the title, image URL and aspect ratio for one app-store guide step.
 */
package com.elroren.feature.settings

internal data class AppStoreGuideStep(
    val title: String,
    val imageUrl: String,
    val aspectRatio: Float,
)

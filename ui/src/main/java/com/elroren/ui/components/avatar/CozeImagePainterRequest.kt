/*
 * Bundles a list of image URLs with an attempt number; data-class equality compares both fields.
 */
package com.elroren.ui.components.avatar

data class CozeImagePainterRequest(
    val urls: List<String>,
    val attempt: Int,
)

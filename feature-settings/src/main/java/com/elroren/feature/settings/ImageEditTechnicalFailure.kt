package com.elroren.feature.settings

/** Technical failure of an image-edit operation on a given surface. */
data class ImageEditTechnicalFailure(
    val surface: ImageEditTechnicalSurface,
    val operation: ImageEditTechnicalOperation,
    val error: Throwable,
)

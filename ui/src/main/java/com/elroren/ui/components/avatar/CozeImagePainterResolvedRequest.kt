/*
 * Pairs resolved image sources with a list of request key strings; data-class equality compares
 * both lists.
 */
package com.elroren.ui.components.avatar

import com.elroren.ui.image.CozeImageSource

data class CozeImagePainterResolvedRequest(
    val sources: List<CozeImageSource>,
    val requestKeys: List<String>,
)

/*
 * Pairs an image URL with the fallback generation it was handed out under.
 */
package com.elroren.ui.components.avatar

internal data class CozeImageCandidate(
    val url: String,
    val generation: Int
)

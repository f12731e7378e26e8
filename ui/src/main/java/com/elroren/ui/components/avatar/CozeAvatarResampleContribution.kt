/*
 * Pairs a starting source index with the weights of one resampling contribution.
 */
package com.elroren.ui.components.avatar

internal data class CozeAvatarResampleContribution(
    val firstSourceIndex: Int,
    val weights: FloatArray,
)

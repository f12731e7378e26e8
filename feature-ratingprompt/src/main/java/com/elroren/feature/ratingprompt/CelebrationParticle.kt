/*
 * Holds the fixed per-particle parameters for a celebration effect; all fields are immutable once
 * the particle is created.
 */
package com.elroren.feature.ratingprompt

import androidx.compose.ui.graphics.Color

internal data class CelebrationParticle(
    val angle: Float,
    val velocity: Float,
    val size: Float,
    val color: Color,
    val rotation: Float,
    val wobblePhase: Float,
    val wobbleSpeed: Float,
    val round: Boolean,
)

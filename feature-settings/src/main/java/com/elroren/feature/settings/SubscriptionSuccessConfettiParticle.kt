/*
 * Holds the fixed parameters of one confetti particle, with rates given per second and size in dp.
 */
package com.elroren.feature.settings

internal data class SubscriptionSuccessConfettiParticle(
    val velocityX: Float,
    val velocityY: Float,
    val sizeDp: Float,
    val colorIndex: Int,
    val initialRotation: Float,
    val spinDegreesPerSecond: Float,
    val wobblePhase: Float,
    val wobbleCyclesPerSecond: Float,
    val round: Boolean
)

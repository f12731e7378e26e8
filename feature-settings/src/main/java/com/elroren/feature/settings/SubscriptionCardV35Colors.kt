/*
 * Holds the subscription card palette, with gradient lists for background, border and points and
 * single progress colors.
 */
package com.elroren.feature.settings

import androidx.compose.ui.graphics.Color

internal data class SubscriptionCardV35Colors(
    val dark: Boolean,
    val cardBackground: List<Color>,
    val cardBorder: List<Color>,
    val progress: Color,
    val progressTrack: Color,
    val pointsFill: List<Color>,
    val pointsStroke: List<Color>,
)

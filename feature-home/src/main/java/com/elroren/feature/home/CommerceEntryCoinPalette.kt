/*
 * Bundles twelve Compose colors for a commerce entry coin, in edge, outer, ring and glyph groups,
 * mostly as start and end pairs.
 */
package com.elroren.feature.home

import androidx.compose.ui.graphics.Color

/**
 * As a data class, equality compares all twelve colors.
 */
internal data class CommerceEntryCoinPalette(
    val edgeBorder: Color,
    val edgeStart: Color,
    val edgeEnd: Color,
    val outerStart: Color,
    val outerMiddleStart: Color,
    val outerMiddleEnd: Color,
    val outerEnd: Color,
    val ringStart: Color,
    val ringEnd: Color,
    val glyphFill: Color,
    val glyphStrokeStart: Color,
    val glyphStrokeEnd: Color,
)

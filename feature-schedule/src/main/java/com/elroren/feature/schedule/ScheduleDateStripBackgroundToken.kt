/*
 * Background tokens for date strip items: transparent or Background2.
 */
package com.elroren.feature.schedule

enum class ScheduleDateStripBackgroundToken {
    Transparent,
    Background2,
}

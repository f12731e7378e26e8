package com.elroren.feature.schedule

/**
 * Names a strip background as a token, not a concrete color.
 */
internal enum class ScheduleDateStripBackgroundToken {
    Transparent,
    Background2,
}

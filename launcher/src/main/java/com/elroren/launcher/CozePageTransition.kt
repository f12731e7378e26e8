package com.elroren.launcher

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
 */
enum class CozePageTransition {
    Default,
    Vertical,
    None,
}

package com.elroren.launcher

/** Settle request for a gesture between the current and the previous navigation entry. */
internal data class CozeGestureSettleRequest(
    val current: CozeProductionNavEntry,
    val previous: CozeProductionNavEntry,
    val startOffset: Float,
    val commit: Boolean
)

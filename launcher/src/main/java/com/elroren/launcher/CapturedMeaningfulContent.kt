package com.elroren.launcher

/**
 * Pairs a meaningful-content event with its startup measurement, which may be absent.
 */
private data class CapturedMeaningfulContent(
    val event: CozePageMeaningfulContent,
    val startup: CozeAppStartupFmpMeasurement?
)

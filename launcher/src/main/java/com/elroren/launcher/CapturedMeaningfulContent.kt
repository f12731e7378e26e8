/*
 * Pairs a meaningful-content page event with its optional startup measurement.
 */
package com.elroren.launcher

internal data class CapturedMeaningfulContent(
    val event: CozePageMeaningfulContent,
    val startup: CozeAppStartupFmpMeasurement?
)

/*
 * Supplies the current Android wall-clock time in epoch milliseconds for schedule code.
 */
package com.elroren.feature.schedule

internal fun currentScheduleTimeMillis(): Long = System.currentTimeMillis()

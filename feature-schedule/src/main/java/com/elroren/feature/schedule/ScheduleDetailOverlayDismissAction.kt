/*
 * Tells whether dismissing an overlay should close it or do nothing.
 */
package com.elroren.feature.schedule

internal enum class ScheduleDetailOverlayDismissAction {
    DismissOverlay,
    NoOp,
}

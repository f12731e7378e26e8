/*
 * Lists the five background color tokens for starter icons.
 */
package com.elroren.feature.schedule

internal enum class ScheduleStarterIconBackgroundToken {
    GreenLow1,
    BlueLow1,
    OrangeLow1,
    YellowLow1,
    IndigoLow1
}

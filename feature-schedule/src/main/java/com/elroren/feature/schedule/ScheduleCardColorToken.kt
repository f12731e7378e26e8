/*
 * Lists the color roles a schedule card can reference, as tokens rather than concrete color
 * values.
 */
package com.elroren.feature.schedule

enum class ScheduleCardColorToken {
    Background1,
    Background3,
    Border,
    Text2,
    Text3,
    Destructive,
    RedLow1,
    RedLow3,
    OrangeLow1,
    OrangeLow3,
    GreenLow1,
    GreenLow3,
    BlueLow1,
    BlueLow3,
}

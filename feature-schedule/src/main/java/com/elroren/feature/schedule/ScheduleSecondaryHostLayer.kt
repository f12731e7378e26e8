/*
 * Names the two layers a secondary schedule host can use.
 */
package com.elroren.feature.schedule

enum class ScheduleSecondaryHostLayer {
    Parent,
    WindowOverlay
}

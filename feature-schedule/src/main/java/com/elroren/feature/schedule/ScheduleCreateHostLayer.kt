/*
 * Picks the host layer for schedule creation: the parent, or the same window's root.
 */
package com.elroren.feature.schedule

enum class ScheduleCreateHostLayer {
    Parent,
    SameWindowRoot
}

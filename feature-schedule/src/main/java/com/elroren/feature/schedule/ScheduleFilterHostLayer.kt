/*
 * Enumerates the two schedule filter host layers, Parent and SameWindowRoot.
 */
package com.elroren.feature.schedule

enum class ScheduleFilterHostLayer {
    Parent,
    SameWindowRoot,
}

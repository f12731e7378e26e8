package com.elroren.feature.schedule

internal enum class ScheduleFilterHostLayer {
    Parent,
    SameWindowRoot,
}

package com.elroren.feature.schedule

internal enum class ScheduleSecondaryHostLayer {
    Parent,
    WindowOverlay
}

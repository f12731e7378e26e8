package com.elroren.feature.schedule

/**
 * Superficie desde la que se abrió el detalle.
 */
enum class ScheduleDetailSource {
    Timeline,

    Management,

    A2ui,
}

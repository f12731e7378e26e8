/*
 * Distinguishes the two schedule list variants, calendar and management.
 */
package com.elroren.feature.schedule

enum class ScheduleListKind {
    Calendar,
    Management,
}

/*
 * Lists two empty-state kinds for schedule screens: calendar and management.
 */
package com.elroren.feature.schedule

enum class ScheduleEmptyStateKind {
    Calendar,
    Management,
}

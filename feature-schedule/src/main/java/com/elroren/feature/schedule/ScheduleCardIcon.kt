/*
 * Lists the six icon kinds a schedule card can show.
 */
package com.elroren.feature.schedule

enum class ScheduleCardIcon { Continuous, Running, Pending, Paused, Completed, Failed }

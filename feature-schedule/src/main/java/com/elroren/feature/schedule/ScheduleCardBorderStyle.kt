/*
 * Two border styles for a schedule card: a solid or a dashed outline.
 */
package com.elroren.feature.schedule

enum class ScheduleCardBorderStyle { Solid, Dashed }

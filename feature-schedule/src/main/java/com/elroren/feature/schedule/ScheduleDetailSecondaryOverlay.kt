/*
 * Lists the detail's secondary overlays, where `None` means no overlay.
 */
package com.elroren.feature.schedule

enum class ScheduleDetailSecondaryOverlay {
  None,
  ExecutionDateFilter,
  PauseConfirmation,
  DeleteConfirmation
}

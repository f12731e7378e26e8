package com.elroren.feature.onboarding

import com.elroren.ui.architecture.diagnostics.ActionDescriptor

private const val ProjectMigrationContentLoadTimeoutMillis = 3_000L

internal val ProjectMigrationOpenAgentAction = ActionDescriptor(
    "onboarding",
    "project_migration",
    "open_agent",
    "legacy_project",
)

// Wraps around to 1 instead of overflowing.
internal fun nextGeneration(current: Long): Long {
    // 5 becomes 6; Long.MAX_VALUE becomes 1, so results never reach zero or negatives.
    return if (current == Long.MAX_VALUE) 1L else current + 1L
}

/*
 * Display states of a process row, mapped from the domain status.
 */
package com.elroren.feature.settings

enum class ProcessTaskStatusKind {
    Running,
    Takeover,
    Completed,
    Canceled,
    Failed,
}

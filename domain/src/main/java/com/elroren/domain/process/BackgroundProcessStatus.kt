/*
 * Enumerates six lifecycle states that a background process task can report.
 */
package com.elroren.domain.process

enum class BackgroundProcessStatus {
    Running,
    Waiting,
    Completed,
    Failed,
    Canceled,
    Terminated,
}

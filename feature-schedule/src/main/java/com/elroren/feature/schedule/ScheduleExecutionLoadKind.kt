/*
 * Enumerates four load kinds for executions; nothing here attaches behaviour to them.
 */
package com.elroren.feature.schedule

enum class ScheduleExecutionLoadKind {
    Initial,
    Retry,
    More,
    Poll,
}

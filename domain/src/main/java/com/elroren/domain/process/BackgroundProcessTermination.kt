/*
 * Identifies one background process to terminate, with a subclass per process kind, each carrying
 * just the identifiers that kind needs.
 */
package com.elroren.domain.process

/**
 * Sealed, so a `when` expression over it must cover all five kinds.
 */
sealed class BackgroundProcessTermination {
    data class Generic(val clawId: String, val processId: String) : BackgroundProcessTermination()
    data class Computer(val runId: String) : BackgroundProcessTermination()

    data class Browser(
        val sessionId: String,
        val clawId: String,
    ) : BackgroundProcessTermination()

    data class Mobile(val mobileTaskId: String) : BackgroundProcessTermination()
    data class BackgroundTask(
        val sessionId: String,
        val taskId: String,
    ) : BackgroundProcessTermination()
}

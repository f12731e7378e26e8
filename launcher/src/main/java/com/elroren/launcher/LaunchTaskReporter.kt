/*
 * Receives launch task reports; report suspends, so implementations may await logging or tracking.
 */
package com.elroren.launcher

public interface LaunchTaskReporter {
    public suspend fun report(report: LaunchTaskReport)
}

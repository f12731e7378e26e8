/*
 * Launch task reporter that drops every report and returns at once.
 */
package com.elroren.launcher

object NoOpLaunchTaskReporter : LaunchTaskReporter {
    override suspend fun report(report: LaunchTaskReport) = Unit
}

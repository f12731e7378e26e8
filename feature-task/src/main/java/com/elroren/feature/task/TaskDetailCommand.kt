/*
 * Commands: load with or without a loading indicator, report a read, reconcile long-lived work.
 */
package com.elroren.feature.task

internal sealed interface TaskDetailCommand {
    data class Load(val showLoading: Boolean) : TaskDetailCommand

    data object ReportInitialRead : TaskDetailCommand

    data object ReconcileLongLivedWork : TaskDetailCommand
}

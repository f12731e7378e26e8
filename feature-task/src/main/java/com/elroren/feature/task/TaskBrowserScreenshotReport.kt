/*
 * Reports that a task's browser screenshot was shown by sending a "show" step tracking event
 * through the reporter's reportSafely call.
 */
package com.elroren.feature.task

internal suspend fun reportTaskBrowserScreenshot(
    reporter: PlanMatterProductTrackingReporter,
    taskId: String,
    messageId: String,
) {
    reporter.reportSafely(
        taskBrowserStepTrackingEvent(
            taskId,
            messageId,
            "show",
            TaskBrowserTrackingComponent.Screenshot,
        ),
    )
}

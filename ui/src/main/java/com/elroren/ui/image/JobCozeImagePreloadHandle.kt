/*
 * Adapts a coroutine Job to CozeImagePreloadHandle. Cancel and both status flags go straight to
 * the job.
 */
package com.elroren.ui.image

import kotlinx.coroutines.Job

internal class JobCozeImagePreloadHandle(
    private val job: Job
) : CozeImagePreloadHandle {
    override fun cancel() {
        job.cancel()
    }

    override val isActive: Boolean
        get() = job.isActive

    override val isCompleted: Boolean
        get() = job.isCompleted
}

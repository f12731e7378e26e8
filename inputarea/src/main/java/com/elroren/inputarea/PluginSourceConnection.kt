package com.elroren.inputarea

import kotlinx.coroutines.Job

/**
 * Owns the jobs of one source connection; [disconnect] cancels all of them.
 */
public class PluginSourceConnection(
    private val jobs: List<Job>,
) {
    /**
     * Job.cancel is idempotent, so repeated disconnect calls are harmless.
     */
    public fun disconnect() {
        jobs.forEach { it.cancel() }
    }
}

/*
 * Carries a host call's trust level, with optional lifecycle and request jobs.
 */
package com.elroren.launcher

import kotlinx.coroutines.Job

internal data class PluginHostCallContext(
    val trustLevel: PluginHostTrustLevel,
    val lifecycleJob: Job? = null,
    val requestJob: Job? = null,
)

/*
 * Bundles jobs, pending JavaScript results and a close-hook completion deferred, which may be
 * null.
 */
package com.elroren.web

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

internal data class CompletionResources(
    val jobs: List<Job>,
    val javaScriptResults: List<PendingJavaScriptResult>,
    val closeHookCompletion: CompletableDeferred<Unit>?
)

/*
 * Collects bridge jobs, pending JavaScript results, close-hook completions and WebResult
 * deferreds; close-hook completions are a list, not one nullable value.
 */
package com.elroren.web

import com.elroren.web.contract.WebResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

internal data class EngineDisposalResources(
    val bridgeJobs: List<Job>,
    val javaScriptResults: List<PendingJavaScriptResult>,
    val closeHookCompletions: List<CompletableDeferred<Unit>>,
    val results: List<CompletableDeferred<WebResult>>
)

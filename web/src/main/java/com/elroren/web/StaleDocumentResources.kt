/*
 * Bundles pending JavaScript results with an optional, nullable completion deferred for a close
 * hook.
 */
package com.elroren.web

import kotlinx.coroutines.CompletableDeferred

data class StaleDocumentResources(
    val javaScriptResults: List<PendingJavaScriptResult>,
    val closeHookCompletion: CompletableDeferred<Unit>?,
)

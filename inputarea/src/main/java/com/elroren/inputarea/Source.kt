/*
 * Starts two coroutines in scope. One forwards each snapshot from the source to onSnapshot. The
 * other runs refresh once and passes any failure, with errorMessage, to reportError. Both jobs are
 * returned in a PluginSourceConnection.
 */
package com.elroren.inputarea

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

fun <TSnapshot> connectPluginSource(
    scope: CoroutineScope,
    source: PluginSource<TSnapshot>,
    errorMessage: String,
    reportError: (message: String, throwable: Throwable) -> Unit,
    onSnapshot: (snapshot: TSnapshot) -> Unit,
): PluginSourceConnection {
    val collectJob = scope.launch {
        source.snapshot.collectLatest { snapshot -> onSnapshot(snapshot) }
    }
    val refreshJob = scope.launch {
        try {
            source.refresh()
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            reportError(errorMessage, throwable)
        }
    }
    return PluginSourceConnection(jobs = listOf(collectJob, refreshJob))
}

/*
 * Binds an observable query to an activation signal while the composable stays composed, and
 * passes each query state to onState. A binding exists only when both query and signal are
 * non-null. It is closed and rebuilt whenever query, signal or scope changes.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.query.DataQueryActivationSignal
import com.elroren.domain.query.DataQueryLifecycleBinding
import com.elroren.domain.query.ObservableDataQuery
import com.elroren.domain.query.QueryState

@Composable
fun <Data : Any> AgentDataQueryEffect(
    query: ObservableDataQuery<Data>?,
    signal: DataQueryActivationSignal?,
    onState: (QueryState<Data>) -> Unit = {}
) {
    val scope = rememberCoroutineScope()
    // Holds the latest callback so the binding need not be recreated when it changes
    val stateCallback = remember(query) { mutableStateOf(onState) }
    // Reassigned on every recomposition, so the running binding always reaches the newest onState.
    stateCallback.value = onState
    DisposableEffect(query, signal, scope) {
        val binding = if (query == null || signal == null) {
            null
        } else {
            DataQueryLifecycleBinding(scope, query, signal) { state ->
                stateCallback.value(state)
            }
        }
        // Runs when a key changes or the composable leaves; with no binding there is nothing to
        // close.
        onDispose { binding?.close() }
    }
}

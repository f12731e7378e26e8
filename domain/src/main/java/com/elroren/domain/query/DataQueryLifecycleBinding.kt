/*
 * Runs a query's state collector only while an activation signal reports the data as observed, and
 * refreshes the query when an observed, refreshable activation arrives. Repeated equal activations
 * are dropped. Each remaining activation first starts or stops the collector, then compares itself
 * with the previous activation to decide on a refresh. All work runs under a supervisor job that
 * is a child of the caller's job, so one failing coroutine does not cancel the others.
 */
package com.elroren.domain.query

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class DataQueryLifecycleBinding<Data : Any>(
    scope: CoroutineScope,
    private val query: ObservableDataQuery<Data>,
    activation: DataQueryActivationSignal,
    private val forceRefreshOnActivation: Boolean = false,
    private val onState: (QueryState<Data>) -> Unit,
) : AutoCloseable {
    /**
     * This is a child of the caller's job, so cancelling the caller's scope also ends the binding,
     * while close() cancels only this binding.
     */
    private val bindingJob = SupervisorJob(scope.coroutineContext[Job])
    private val bindingScope = CoroutineScope(scope.coroutineContext + bindingJob)
    private var observerJob: Job? = null

    init {
        bindingScope.launch {
            var previous: DataQueryActivation? = null
            activation.observe()
                .distinctUntilChanged()
                .collect { activation ->
                    updateObserver(activation.observed)
                    // Skip the refresh when the previous activation was already observed, refreshable
                    // and belonged to the same recovery event.
                    val shouldRefresh = activation.observed &&
                        activation.refreshAllowed &&
                        !(previous?.observed == true &&
                            previous?.refreshAllowed == true &&
                            previous?.recoveryEventId == activation.recoveryEventId)
                    // The refresh is launched on its own so a slow refresh does not delay the next
                    // activation. For example, two observed, refreshable activations with the same
                    // recoveryEventId refresh only once.
                    if (shouldRefresh) bindingScope.launch { query.refresh(force = forceRefreshOnActivation) }
                    previous = activation
                }
        }
    }

    private fun updateObserver(observed: Boolean) {
        // A null observerJob means no collector is running, so a repeated observed=true does not
        // start a second one.
        if (observed && observerJob == null) {
            observerJob = bindingScope.launch {
                query.observe().collect(onState)
            }
        } else if (!observed) {
            observerJob?.cancel()
            observerJob = null
        }
    }

    override fun close() {
        // This cancels the activation collector, the state collector and any running refreshes
        // together.
        bindingScope.cancel()
        observerJob = null
    }
}

/*
 * Defines the backend contract the reporter sends to. close, the snapshot getters,
 * updateActiveAction and reportLog have defaults, so implementations must supply only the other
 * eight methods.
 */
package com.elroren.runtime.stability

interface CozeStability {
    suspend fun flush()

    fun close() = Unit

    fun currentPageSnapshot(): StabilityPageSnapshot? = null

    fun currentIdentitySnapshot(): StabilityIdentitySnapshot = StabilityIdentitySnapshot()

    fun mergeContext(values: Map<String, String>)

    fun identify(snapshot: StabilityIdentitySnapshot)

    fun reportEvent(event: StabilityCustomEvent)

    fun reportPageView(route: String)

    fun updateActiveAction(actionId: String, snapshot: StabilityActionSnapshot?) = Unit

    fun reportHttp(event: StabilityHttpEvent)

    fun reportPerformance(event: StabilityPerformanceEvent)

    fun reportError(error: StabilityError)

    /**
     * Defaults to a no-op, so the reporter's logs are dropped unless an implementation overrides
     * it.
     */
    fun reportLog(log: StabilityLog) = Unit
}

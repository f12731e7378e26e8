/*
 * Coroutine context element carrying an action id, resolved to a snapshot by the provider on every
 * snapshot() call.
 */
package com.elroren.runtime.stability

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

public class RuntimeStabilityActionElement(
    public val actionId: String,
    private val snapshotProvider: (String) -> StabilityActionSnapshot?,
) : AbstractCoroutineContextElement(Key) {
    public fun snapshot(): StabilityActionSnapshot? = snapshotProvider(actionId)

    /**
     * Companion is the context lookup key.
     */
    public companion object Key : CoroutineContext.Key<RuntimeStabilityActionElement>
}

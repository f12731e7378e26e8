/*
 * Immutable lifecycle snapshot whose toString prints only generation and lifecycleState, leaving
 * out the internal token, subscription and release bookkeeping.
 */
package com.elroren.runtime.appstate

public data class AppLifecycleSnapshot internal constructor(
    val generation: Long,
    val lifecycleState: AppLifecycleState,
    internal val lastHostToken: Long,
    internal val activeHostTokens: Set<Long>,
    internal val subscriptions: Set<AppLifecycleSubscription>,
    internal val isReleasingFinalResources: Boolean,
) {
    override fun toString(): String =
        "AppLifecycleSnapshot(generation=$generation, lifecycleState=$lifecycleState)"
}

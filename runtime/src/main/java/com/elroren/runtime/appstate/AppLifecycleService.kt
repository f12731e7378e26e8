/*
 * Declares how hosts begin and end lifecycles identified by a Long token, report foreground or
 * background changes, and attach resource owners as subscriptions, with snapshots published
 * through state.
 */
package com.elroren.runtime.appstate

import kotlinx.coroutines.flow.StateFlow

public interface AppLifecycleService {
    public val state: StateFlow<AppLifecycleSnapshot>

    public fun beginHostLifecycle(): Long

    public fun reportForeground(hostToken: Long): Boolean

    public fun reportBackground(hostToken: Long): Boolean

    public fun endHostLifecycle(hostToken: Long): AppLifecycleEndResult

    public fun subscribe(
        hostToken: Long,
        owner: AppLifecycleResourceOwner,
    ): AppLifecycleSubscription

    /**
     * These overloads take no host token, and their nullable return allows no subscription to be
     * made.
     */
    public fun subscribeCurrent(owner: AppLifecycleResourceOwner): AppLifecycleSubscription?

    public fun subscribeCurrent(
        resourceKey: Any,
        owner: AppLifecycleResourceOwner,
    ): AppLifecycleSubscription?
}

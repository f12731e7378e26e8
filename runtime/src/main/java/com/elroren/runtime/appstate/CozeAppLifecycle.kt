/*
 * Exposes one process-wide lifecycle service as a singleton, forwarding every interface call and
 * the state flow to a single private MutableAppLifecycleService, so all callers share its tokens,
 * snapshots and subscriptions.
 */
package com.elroren.runtime.appstate

import kotlinx.coroutines.flow.StateFlow

public object CozeAppLifecycle : AppLifecycleService {
    private val service: MutableAppLifecycleService =
        MutableAppLifecycleService()

    /**
     * The getter reads the delegate's flow on each access.
     */
    override val state: StateFlow<AppLifecycleSnapshot>
        get() = service.state

    override fun beginHostLifecycle(): Long = service.beginHostLifecycle()

    override fun reportForeground(hostToken: Long): Boolean = service.reportForeground(hostToken)

    override fun reportBackground(hostToken: Long): Boolean = service.reportBackground(hostToken)

    override fun endHostLifecycle(hostToken: Long): AppLifecycleEndResult = service.endHostLifecycle(hostToken)

    override fun subscribe(hostToken: Long, owner: AppLifecycleResourceOwner): AppLifecycleSubscription = service.subscribe(hostToken, owner)

    override fun subscribeCurrent(owner: AppLifecycleResourceOwner): AppLifecycleSubscription? = service.subscribeCurrent(owner)

    override fun subscribeCurrent(resourceKey: Any, owner: AppLifecycleResourceOwner): AppLifecycleSubscription? = service.subscribeCurrent(resourceKey, owner)

    /**
     * Not part of AppLifecycleService; CozeAppRecoverySignals calls it to drop updates that carry
     * a stale generation.
     */
    public fun isCurrentHostToken(hostToken: Long): Boolean = service.isCurrentHostToken(hostToken)
}

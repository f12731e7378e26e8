/*
 * Builds a stream of stability identity snapshots, rebuilding one whenever the account session
 * changes or a device-identity refresh fires, and dropping consecutive equal snapshots.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.runtime.stability.StabilityIdentitySnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * combine emits nothing until both flows have emitted once, and the device id is read again on
 * every emission, with a blank value turned into null.
 */
fun stabilityIdentitySnapshots(
    accountSessions: Flow<AccountSessionSnapshot>,
    deviceIdentityRefreshes: Flow<Unit>,
    deviceIdProvider: () -> String?,
): Flow<StabilityIdentitySnapshot> =
    combine(
        flow = accountSessions,
        flow2 = deviceIdentityRefreshes,
    ) { session, _ ->
        StabilityIdentitySnapshot(
            userId = session.identity?.userId,
            deviceId = deviceIdProvider()?.takeIf { it.isNotBlank() },
            accountGeneration = session.generation,
        )
    }.distinctUntilChanged()

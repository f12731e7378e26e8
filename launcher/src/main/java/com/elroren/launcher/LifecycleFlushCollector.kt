/*
 * Calls flush on the CozeStability client for every lifecycle snapshot whose state is not
 * FOREGROUND.
 */
package com.elroren.launcher

import com.elroren.runtime.appstate.AppLifecycleSnapshot
import com.elroren.runtime.appstate.AppLifecycleState
import com.elroren.runtime.stability.CozeStability
import kotlinx.coroutines.flow.FlowCollector

private class LifecycleFlushCollector(private val client: CozeStability) :
    FlowCollector<AppLifecycleSnapshot> {
    override suspend fun emit(snapshot: AppLifecycleSnapshot) {
        // Foreground snapshots do nothing, and repeated non-foreground snapshots flush each time.
        if (snapshot.lifecycleState != AppLifecycleState.FOREGROUND) {
            client.flush()
        }
    }
}

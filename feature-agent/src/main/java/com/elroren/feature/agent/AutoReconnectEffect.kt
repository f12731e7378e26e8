/*
 * Launches an automatic reconnect for the agent profile when shouldAutoReconnectAgent approves the
 * current loading, refresh, freshness and profile inputs. The effect restarts whenever any of its
 * keys changes, including the store's profileFresh flag and the shared triggered flag.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.device.AgentProfile

@Composable
internal fun AutoReconnectEffect(
    autoReconnect: Boolean,
    loading: Boolean,
    refreshing: Boolean,
    agentDetail: AgentProfile?,
    currentUserId: String?,
    store: AgentProfileStore,
    storeStateDelegate: State<AgentProfileStoreState>,
    autoReconnectTriggeredDelegate: MutableState<Boolean>
) {
    LaunchedEffect(
        autoReconnect,
        loading,
        refreshing,
        storeStateDelegate.value.profileFresh,
        autoReconnectTriggeredDelegate.value,
        agentDetail,
        currentUserId
    ) {
        if (shouldAutoReconnectAgent(
                autoReconnect = autoReconnect,
                loading = loading,
                refreshing = refreshing,
                profileFresh = storeStateDelegate.value.profileFresh,
                triggered = autoReconnectTriggeredDelegate.value,
                profile = agentDetail,
                currentUserId = currentUserId.orEmpty()
            )
        ) {
            // The flag is set before dispatching. Because it is also an effect key, this change
            // relaunches the effect, and the predicate is then evaluated with triggered true.
            autoReconnectTriggeredDelegate.value = true
            store.dispatch(AgentProfileStoreIntent.Reconnect)
        }
    }
}

/*
 * Factory functions that wrap each agent feature store in a FeatureStoreOwner, passing the
 * caller's scope, actor and optional starting data straight through. Only the profile factory adds
 * logic, picking a refresh strategy from the route data.
 */
package com.elroren.feature.agent

import com.elroren.ui.architecture.FeatureStoreOwner
import kotlinx.coroutines.CoroutineScope

fun createAgentProfileStoreOwner(
    scope: CoroutineScope,
    agentId: String,
    actor: AgentProfileActor,
    routeInitialData: AgentProfileLoadData?,
): FeatureStoreOwner<AgentProfileStore> {
    // Route-provided data only needs a network refresh; otherwise start from the persistent cache.
    val initialDataRefresh = if (routeInitialData == null) {
        AgentProfileInitialDataRefresh.PersistentCacheThenNetwork
    } else {
        AgentProfileInitialDataRefresh.NetworkOnly
    }
    // The same routeInitialData is forwarded as initialData, so the refresh mode and the starting
    // data always match: null goes with cache-then-network, and non-null goes with network-only.
    return FeatureStoreOwner(
        AgentProfileStore(
            scope = scope,
            agentId = agentId,
            actor = actor,
            initialData = routeInitialData,
            initialDataRefresh = initialDataRefresh,
        ),
    )
}

/**
 * The skills, authorized-folders and channel factories forward a nullable initial state unchanged,
 * and each store's constructor handles null.
 */
fun createAgentSkillsStoreOwner(
    scope: CoroutineScope,
    config: AgentSkillsStoreConfig,
    actor: AgentSkillsActor,
    initialState: AgentSkillsStoreState?,
): FeatureStoreOwner<AgentSkillsStore> = FeatureStoreOwner(
    AgentSkillsStore(
        scope = scope,
        config = config,
        actor = actor,
        initialState = initialState,
    ),
)

fun createAuthorizedFoldersStoreOwner(
    scope: CoroutineScope,
    actor: AuthorizedFoldersActor,
    initialState: AuthorizedFoldersUiState?,
): FeatureStoreOwner<AuthorizedFoldersStore> = FeatureStoreOwner(
    AuthorizedFoldersStore(
        scope = scope,
        actor = actor,
        initialState = initialState,
    ),
)

/**
 * clawId is passed through as given, and nothing here checks for an empty id.
 */
fun createChannelStoreOwner(
    scope: CoroutineScope,
    clawId: String,
    actor: ChannelActor,
    initialState: ChannelUiState?,
): FeatureStoreOwner<ChannelStore> = FeatureStoreOwner(
    ChannelStore(
        scope = scope,
        clawId = clawId,
        actor = actor,
        initialState = initialState,
    ),
)

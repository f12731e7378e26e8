package com.elroren.feature.agent

// Drops the parts of the loaded data whose content is already shown; null when nothing is left.
internal fun AgentSkillsLoadData.onlyMissingQueryContent(
    config: AgentSkillsStoreConfig,
    state: AgentSkillsStoreState,
): AgentSkillsLoadData? = when (this) {
    is AgentSkillsLoadData.Managed -> takeUnless {
        // Dropped when managed content is ready, or, for agents that are not third-party, when
        // general content is ready.
        state.managedContentReady || (!config.context.isThirdPartyAgent && state.contentReady)
    }

    is AgentSkillsLoadData.ThirdParty -> copy(
        synced = synced.takeUnless { state.syncedContentReady },
        unsynced = unsynced.takeUnless { state.unsyncedContentReady },
    ).takeIf { it.synced != null || it.unsynced != null }
}

/*
 * Dispatches a Refresh intent to the store for every Unit the collected flow emits.
 */
package com.elroren.feature.achievement

import kotlinx.coroutines.flow.FlowCollector

internal class AchievementRefreshCollector(
    private val store: AchievementFeatureStore,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        store.dispatch(AchievementScreenIntent.Refresh)
    }
}

package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

// Picks the tab to show once a root-tab drag stops, then clears the accumulated drag distance.
private class RootTabSwipeSettle(
    private val visibleRootTabs: List<SkillTab>,
    private val rootTabSwipeThresholdPx: Float,
    private val activeTab: MutableState<SkillTab>,
    private val rootTabDragDistancePx: MutableState<Float>,
) {
    suspend operator fun invoke(scope: CoroutineScope, dragDelta: Float) {
        activeTab.value =
            skillTabAfterSwipe(
                tabs = visibleRootTabs,
                activeTab = activeTab.value,
                dragDelta = rootTabDragDistancePx.value,
                thresholdPx = rootTabSwipeThresholdPx,
            )
        // Cleared only after the tab is chosen, because skillTabAfterSwipe reads this accumulated
        // distance; clearing first would always compare zero.
        rootTabDragDistancePx.value = 0f
    }
}

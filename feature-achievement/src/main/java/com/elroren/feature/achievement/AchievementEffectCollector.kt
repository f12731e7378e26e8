/*
 * Turns each screen effect from a collected flow into a UI side effect: navigating back, showing a
 * toast, filling the tips or desktop-download dialog state, or calling the route and
 * registered-action callbacks. For route actions and most registered actions, it first dispatches
 * CloseOverlaysForAction to the store so overlays close before the callback runs. The desktop
 * download key instead fills the dialog state with the achievement id and the matching task name
 * from the latest UI state.
 */
package com.elroren.feature.achievement

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.achievement.AchievementAction
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector

internal class AchievementEffectCollector(
    private val onBack: () -> Unit,
    private val store: AchievementFeatureStore,
    private val onOpenRoute: (String, String) -> Unit,
    private val onRunRegisteredAction: (String, String, Map<String, String>) -> Unit,
    private val actionTips: MutableState<Pair<String, String>?>,
    private val latestState: State<AchievementScreenUiState>,
    private val desktopDownloadDialog: MutableState<Pair<String, String>?>,
) : FlowCollector<AchievementScreenEffect> {
    override suspend fun emit(value: AchievementScreenEffect) {
        when (value) {
            AchievementScreenEffect.NavigateBack -> onBack()
            is AchievementScreenEffect.ShowMessage -> {
                CozeToastManager.showText(value.message)
            }

            is AchievementScreenEffect.ShowActionTips -> {
                // Setting the state replaces any pending tips; the pair holds the title first,
                // then the message.
                actionTips.value = value.title to value.message
            }

            is AchievementScreenEffect.OpenAction -> when (val action = value.action) {
                is AchievementAction.RouteOpen -> {
                    store.dispatch(AchievementScreenIntent.CloseOverlaysForAction)
                    onOpenRoute(value.achievementId, action.url)
                }

                is AchievementAction.Registered -> {
                    // The desktop download action shows a dialog instead of running the registered action.
                    if (action.actionKey == "desktop.download.copy") {
                        // The name is blank when no task in the latest state has the achievement
                        // id.
                        desktopDownloadDialog.value =
                            value.achievementId to
                                (latestState.value.tasks.find { it.id == value.achievementId }?.name.orEmpty())
                    } else {
                        store.dispatch(AchievementScreenIntent.CloseOverlaysForAction)
                        // Registered actions are run here with an empty argument map.
                        onRunRegisteredAction(value.achievementId, action.actionKey, mapOf())
                    }
                }

                is AchievementAction.LabelOnly -> Unit
            }
        }
    }
}

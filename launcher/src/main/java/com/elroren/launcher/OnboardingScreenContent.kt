/*
 * Renders the onboarding screen and turns its callbacks into launcher state changes. Hiding or
 * finishing onboarding sets the shared hidden flag and, when both launch popup objects exist,
 * tells the coordinator that onboarding ended. Finishing also starts follow-up refreshes, and
 * their failures go to stability reporting. Opening the upgrade resolves a presentation on the
 * given scope and stores it in the shared upgrade state.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.feature.onboarding.OnboardingFeatureStore
import com.elroren.feature.onboarding.OnboardingScreen
import kotlinx.coroutines.launch

internal class OnboardingScreenContent(
    private val store: OnboardingFeatureStore,
    private val identity: CozeProductionOnboardingIdentity?,
    private val productionResolvedHidden: androidx.compose.runtime.MutableState<Boolean>,
    private val launchIdentity: LaunchPopupIdentity?,
    private val launchPopupCoordinator: LaunchPopupCoordinator?,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val currentUserIdProvider: () -> String?,
    private val onUserInfoRefresh: suspend () -> Unit,
    private val onConversationRefresh: suspend () -> Unit,
    private val onboardingConversationRepository: com.elroren.domain.conversation.ConversationRepository,
    private val onboardingConversationListRepository: com.elroren.domain.conversation.ConversationListRepository,
    private val onNavigate: (String) -> Unit,
    private val stability: com.elroren.runtime.stability.CozeStability?,
    private val commerceRepository: com.elroren.domain.commerce.CommerceRepository?,
    private val appSettingsRepository: com.elroren.domain.settings.AppSettingsRepository,
    private val enterprise: Boolean,
    private val upgradePresentation: androidx.compose.runtime.MutableState<CozeOnboardingUpgradePresentation?>
) {
    @Composable
    operator fun invoke() {
        // Each callback compares identity?.userId with the mode's userId, so events for any other
        // user are dropped, and a null identity matches only a mode whose userId is also null.
        OnboardingScreen(
            store = store,
            onResolvedHidden = { mode ->
                if (identity?.userId == mode.userId) {
                    productionResolvedHidden.value = true
                    if (launchIdentity != null && launchPopupCoordinator != null) {
                        // Called without the completed-successfully flag, unlike the finish path
                        // below, so a hidden result ends onboarding with the coordinator's default
                        // for that flag.
                        launchPopupCoordinator.finishOnboarding(expectedIdentity = launchIdentity)
                    }
                }
            },
            onFinished = { completedMode ->
                if (identity?.userId == completedMode.userId) {
                    productionResolvedHidden.value = true
                    if (launchIdentity != null && launchPopupCoordinator != null) {
                        // Passes completedSuccessfully = true, which is what sets this call apart
                        // from the one made on the hidden path.
                        launchPopupCoordinator.finishOnboarding(expectedIdentity = launchIdentity, completedSuccessfully = true)
                    }
                    // The refreshes run in the given scope and get the user id provider rather
                    // than a fixed value, so the current user can be read again later; every
                    // failure is handed to reportOnboardingRefreshFailure together with the
                    // failing operation.
                    launchOnboardingCompletionRefreshes(
                        scope = scope,
                        userId = completedMode.userId,
                        currentUserIdProvider = currentUserIdProvider,
                        onUserInfoRefresh = onUserInfoRefresh,
                        onConversationRefresh = onConversationRefresh,
                        onboardingConversationRepository = onboardingConversationRepository,
                        onboardingConversationListRepository = onboardingConversationListRepository,
                        onNavigate = onNavigate,
                        onRefreshFailure = { operation, error ->
                            reportOnboardingRefreshFailure(
                                stability = stability,
                                operation = operation,
                                error = error
                            )
                        }
                    )
                }
            },
            onOpenUpgrade = {
                commerceRepository?.let { repository ->
                    scope.launch {
                        // Nothing happens when there is no commerce repository. Each tap launches
                        // its own resolution, so after several taps the one that finishes last
                        // sets the shown presentation.
                        upgradePresentation.value = resolveCozeOnboardingUpgradePresentation(
                            commerceRepository = repository,
                            appSettingsRepository = appSettingsRepository,
                            enterprise = enterprise
                        )
                    }
                }
            }
        )
    }

}

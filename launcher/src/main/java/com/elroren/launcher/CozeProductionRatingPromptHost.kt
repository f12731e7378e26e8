/*
 * Builds the production rating prompt. It creates a feedback action and a suspend provider of
 * tracking dimensions, then passes both to RatingPromptHost along with the tracker and a warning
 * logger. The feedback action loads a help-center feedback config and opens it through the web
 * navigator. It logs a warning and shows an error toast if the navigator is absent, the page fails
 * to open, or the config load fails.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.feature.ratingprompt.AppReviewRequester
import com.elroren.feature.ratingprompt.RatingPromptHost
import com.elroren.feature.ratingprompt.RatingPromptTrackingDimensions
import com.elroren.feature.settings.HelpCenterWebPageProvider
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.presentation.LocalWebNavigator
import kotlinx.coroutines.launch

@Composable
internal fun CozeProductionRatingPromptHost(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    requester: AppReviewRequester? = null,
) {
    val webNavigator = LocalWebNavigator.current
    val coroutineScope = rememberCoroutineScope()
    val darkTheme = currentCozeDarkTheme()
    val helpCenterWebPageProvider = remember(repositories.appSettingsRepository) {
        HelpCenterWebPageProvider(repositories.appSettingsRepository)
    }
    // Keyed on every captured value, so a change in theme or navigator yields a new lambda instead
    // of one holding stale values.
    val openFeedback: () -> Unit = remember(
        webNavigator,
        coroutineScope,
        darkTheme,
        helpCenterWebPageProvider,
        runtime,
    ) {
        {
            // Runs in the composition scope, so a pending load is cancelled when the host leaves
            // composition.
            coroutineScope.launch {
                helpCenterWebPageProvider.createFeedback(darkTheme).fold(
                    onSuccess = { webConfig ->
                        if (webNavigator == null) {
                            runtime.logger.log(
                                CozeLogLevel.Warn,
                                "RatingPrompt",
                                "Web container is not installed",
                            )
                            CozeToastManager.showError("帮助与反馈暂不可用")
                        } else {
                            // This callback covers failures after a config was obtained; failures
                            // fetching the config itself go to onFailure.
                            webNavigator.present(webConfig) { error ->
                                runtime.logger.log(
                                    CozeLogLevel.Warn,
                                    "RatingPrompt",
                                    "Feedback page open failed: ${error.code}",
                                )
                                CozeToastManager.showError("帮助与反馈加载失败")
                            }
                        }
                    },
                    onFailure = { error ->
                        runtime.logger.log(
                            CozeLogLevel.Warn,
                            "RatingPrompt",
                            "Feedback page config load failed: ${error.message.orEmpty()}",
                        )
                        CozeToastManager.showError("帮助与反馈加载失败")
                    },
                )
            }
        }
    }
    RatingPromptHost(
        coordinator = repositories.ratingPromptCoordinator,
        trackingDimensionsProvider = remember(repositories) {
            // The repositories are read only when the host invokes this, not during composition.
            suspend {
                val commerceRepository = repositories.commerceRepository
                val snapshot = commerceRepository.getCommerceSubscriptionSnapshot()
                // Prefer the fresh snapshot's summary, fall back to the cached one
                val summary = snapshot?.subscriptionSummary ?: commerceRepository.getCachedSubscriptionSummary()
                // packageType is the first non-blank of shortPlanName and planName, else a fixed
                // fallback. For example, a blank short name with planName "Pro" gives "Pro".
                RatingPromptTrackingDimensions(
                    packageType = summary?.shortPlanName?.takeIf { it.isNotBlank() }
                        ?: summary?.planName?.takeIf { it.isNotBlank() }
                        ?: "未知套餐",
                    packageCycle = when (snapshot?.subscriptionDetail?.currentPlanType) {
                        SubscriptionPlanType.Monthly -> "monthly"
                        SubscriptionPlanType.Annual -> "yearly"
                        // A Single plan and a missing snapshot or plan type all report
                        // single_month.
                        SubscriptionPlanType.Single,
                        null -> "single_month"
                    },
                    userRole = if (repositories.enterpriseRepository.currentState().isAdmin) {
                        "admin"
                    } else {
                        // Used only for non-admins of the enterprise: a cached root user still
                        // counts as admin, and a null cached user is a member.
                        val userInfo = repositories.authRepository.cachedUserInfo
                        if (userInfo != null && userInfo.isRootUser) "admin" else "member"
                    },
                )
            }
        },
        track = remember(runtime.tracker) { runtime.tracker::track },
        onOpenFeedback = openFeedback,
        requester = requester,
        logWarning = remember(runtime) {
            { message -> runtime.logger.log(CozeLogLevel.Warn, "RatingPrompt", message) }
        },
    )
}

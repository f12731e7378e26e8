/*
 * Chooses which video screen to compose for a navigation route, testing branches top to bottom so
 * the first match wins. Most branches match string prefixes of route, while the video profile
 * screen is also reachable through the scoped form in parsedRoute. Each branch hands the shared
 * render context's repositories, runtime and callbacks to its route composable. A route that
 * matches no branch throws, so callers must send only routes this renderer handles.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.feature.video.VideoOnboardingDetailScreen
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.launch

@Composable
internal fun CozeProductionVideoRouteRenderer(
    route: String,
    parsedRoute: CozeParsedProductionRoute,
    context: CozeProductionVideoRouteRenderContext,
) {
    // Null for any parsed route that is not Scoped, which makes the VideoProfile branch below
    // false without another check.
    val scopedRoute = parsedRoute as? CozeParsedProductionRoute.Scoped
    when {
        route.startsWith("video/detail") -> CozeVideoDetailRoute(
            args = route.toVideoDetailRouteArgs(),
            repositories = context.repositories,
            navigate = context.navigate,
            onBack = context.onBack,
            hasExportSourceBackground = context.isTopEntry,
        )

        // Must stay ahead of the video/project/ branch, because a route such as
        // video/project/editor/abc also starts with video/project/ and would otherwise open the
        // chat screen.
        route.startsWith("video/project/editor/") -> CozeVideoProjectEditorRoute(
            args = route.toVideoProjectEditorRouteArgs(),
            repositories = context.repositories,
            runtime = context.runtime,
            usageTipsEnabled = true,
            routeResultBroker = context.routeResultBroker,
            navigate = context.navigate,
            onBack = context.onBack,
        )

        // This alias needs no such ordering, since video-project-editor/ does not start with
        // video-project/; the prefix argument tells the parser which leading text to strip.
        route.startsWith("video-project-editor/") -> CozeVideoProjectEditorRoute(
            args = route.toVideoProjectEditorRouteArgs(prefix = "video-project-editor/"),
            repositories = context.repositories,
            runtime = context.runtime,
            usageTipsEnabled = true,
            routeResultBroker = context.routeResultBroker,
            navigate = context.navigate,
            onBack = context.onBack,
        )

        route.startsWith("video/project/") -> CozeVideoProjectChatRoute(
            args = route.toVideoProjectRouteArgs(),
            repositories = context.repositories,
            runtime = context.runtime,
            isUsageTipsEnabled = true,
            shareContract = context.shareContract,
            shareSource = context.globalUnreadBadgeText,
            onGlobalUnreadRefresh = context.onGlobalUnreadRefresh,
            currentUserId = context.currentUserId,
            currentUserName = context.currentUserName,
            currentUserAvatarUrl = context.currentUserAvatarUrl,
            onSenderClick = context.onSenderClick,
            routeResultBroker = context.routeResultBroker,
            navigate = context.navigate,
        )

        route.startsWith("video-project/") -> CozeVideoProjectChatRoute(
            args = route.toVideoProjectRouteArgs(prefix = "video-project/"),
            repositories = context.repositories,
            runtime = context.runtime,
            isUsageTipsEnabled = true,
            shareContract = context.shareContract,
            shareSource = context.globalUnreadBadgeText,
            onGlobalUnreadRefresh = context.onGlobalUnreadRefresh,
            currentUserId = context.currentUserId,
            currentUserName = context.currentUserName,
            currentUserAvatarUrl = context.currentUserAvatarUrl,
            onSenderClick = context.onSenderClick,
            routeResultBroker = context.routeResultBroker,
            navigate = context.navigate,
        )

        // The scoped form is checked first, so the string branch below handles only video-profile/
        // routes not parsed as a scoped VideoProfile. remember keyed on context keeps one logger
        // lambda across recompositions until the context changes.
        scopedRoute?.family == CozeProductionScopedRouteFamily.VideoProfile ->
            CozeVideoProfileRoute(
                projectId = scopedRoute.value,
                repositories = context.repositories,
                logWarning = remember(context) {
                    { message: String ->
                        context.runtime.logger.log(CozeLogLevel.Warn, "CozeProductionVideoRoute", message)
                    }
                },
                navigate = context.navigate,
                onBack = context.onBack,
            )

        route.startsWith("video-profile/") -> CozeVideoProfileRoute(
            projectId = routeDecode(
                route.removePrefix("video-profile/").substringBefore("?"),
            ),
            repositories = context.repositories,
            logWarning = remember(context) {
                { message: String ->
                    context.runtime.logger.log(CozeLogLevel.Warn, "CozeProductionVideoRoute", message)
                }
            },
            navigate = context.navigate,
            onBack = context.onBack,
        )

        // Matches the bare onboarding route even with a query or fragment attached, while
        // video-project-onboarding/detail fails this test and reaches the next branch.
        isVideoOnboardingRoute(route) -> CozeVideoOnboardingRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )

        // Exact comparison, so this route with a query string appended falls through to the error
        // branch.
        route == "video-project-onboarding/detail" -> {
            val onboardingScope = rememberCoroutineScope()
            // Falls back to the cached user id when no organization is selected.
            val onboardingAccountId = context.repositories.enterpriseRepository.currentOrganizationId().ifBlank {
                context.repositories.authRepository.cachedUserInfo?.userId.orEmpty()
            }
            VideoOnboardingDetailScreen(
                onBack = context.onBack,
                onDelete = remember(onboardingScope, context, onboardingAccountId) {
                    {
                        // The launch is tied to this branch's composition, so leaving the screen
                        // cancels a pending delete. On success the user goes to home; on failure
                        // the exception message is shown, or a fixed fallback text when the
                        // message is null.
                        onboardingScope.launch {
                            context.repositories.commonSettingsRepository
                                .closeVideoOnboardingDemo(onboardingAccountId)
                                .onSuccess { context.navigate("home") }
                                .onFailure {
                                    CozeToastManager.showError(
                                        it.message ?: "删除视频项目演示失败，请重试",
                                    )
                                }
                        }
                    }
                },
            )
        }

        else -> error("Video route owner has no renderer: ${route.substringBefore('?')}")
    }
}

private val VideoOnboardingRoute = "video-project-onboarding"

/**
 * Cuts at the first ? and then the first #, so video-project-onboarding?x=1#a returns true.
 */
fun isVideoOnboardingRoute(route: String): Boolean =
    route.substringBefore('?').substringBefore('#') == VideoOnboardingRoute

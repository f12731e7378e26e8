package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.feature.coding.CodingDefaultSpaceScreen

// Picks the screen for a coding or project route and draws it from the route's parsed form.
@Composable
fun CozeProductionCodingRouteRenderer(
    route: String,
    parsedRoute: CozeParsedProductionRoute,
    context: CozeProductionCodingRouteRenderContext,
) {
    // A safe cast, so scopedRoute is null for any other parsed form. Every `scopedRoute?.family
    // ==` test below is then false, and those routes reach only the string-based branches.
    val scopedRoute = parsedRoute as? CozeParsedProductionRoute.Scoped
    when {
        // Both spellings open the same screen. Being first, this check wins over every scoped and
        // prefix branch below.
        route == "settings/coding-default-space" ||
            route == "coding/set-default-space" ->
            CodingDefaultSpaceScreen(
                repository = context.repositories.enterpriseRepository,
                onBack = context.onBack,
            )

        // A true comparison here means scopedRoute is non-null, which lets the branch read
        // scopedRoute.value directly. Each scoped family is paired further down with a
        // release-alias string branch that opens the same screen. It takes its id from the raw
        // route when the parsed form is not Scoped.
        scopedRoute?.family == CozeProductionScopedRouteFamily.ProjectProfile ->
            CozeProjectProfileRoute(
                spaceId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
                homeViewModel = context.homeViewModel,
                conversationRoutePersistence = context.conversationRoutePersistence,
                currentUserId = context.currentUserId,
                currentOrganizationId = context.currentOrganizationId,
                routeResultBroker = context.routeResultBroker,
            )
        // The workspace id comes from the raw route string, not from the parsed form, so it has to
        // be re-read from `route` here.
        scopedRoute?.family == CozeProductionScopedRouteFamily.ConversationSettings ->
            CozeConversationSettingsRoute(
                conversationId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                currentUserName = context.currentUserName,
                currentUserId = context.currentUserId,
                currentOrganizationId = context.currentOrganizationId,
                conversationRoutePersistence = context.conversationRoutePersistence,
                navigate = context.navigate,
                workspaceId = conversationSettingsRouteWorkspaceId(route),
                onBack = context.onBack,
            )

        isReleaseRouteAlias(route, "project/", "/profile") ->
            CozeProjectProfileRoute(
                spaceId = releaseRouteAliasId(route, "project/", "/profile"),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
                homeViewModel = context.homeViewModel,
                conversationRoutePersistence = context.conversationRoutePersistence,
                currentUserId = context.currentUserId,
                currentOrganizationId = context.currentOrganizationId,
                routeResultBroker = context.routeResultBroker,
            )
        // The explicit "project/profile-edit/" prefix is tried before the release alias for the
        // same screen. Both must stay above the "project/" chat catch-all.
        route.startsWith("project/profile-edit/") ->
            CozeProjectProfileEditRoute(
                args = toProjectProfileEditRouteArgs(
                    route = route,
                    prefix = "project/profile-edit/",
                ),
                repositories = context.repositories,
                routeResultBroker = context.routeResultBroker,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "project/", "/profile-edit") ->
            CozeProjectProfileEditRoute(
                args = toProjectReleaseProfileEditRouteArgs(route = route),
                repositories = context.repositories,
                routeResultBroker = context.routeResultBroker,
                onBack = context.onBack,
            )
        // The add-sheet flag and the workspace id are both taken from the raw route string. A
        // member route can therefore open with the add sheet already showing.
        scopedRoute?.family == CozeProductionScopedRouteFamily.ProjectMember ->
            CozeProjectMemberRoute(
                spaceId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                workspaceId = projectMemberRouteWorkspaceId(route),
                shouldOpenAddSheet = isProjectMemberAddRoute(route),
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "project/", "/member") ->
            CozeProjectMemberRoute(
                spaceId = releaseRouteAliasId(route, "project/", "/member"),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                workspaceId = projectMemberRouteWorkspaceId(route),
                shouldOpenAddSheet = isProjectMemberAddRoute(route),
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.ProjectAgents ->
            CozeProjectAgentsRoute(
                spaceId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "project/", "/agents") ->
            CozeProjectAgentsRoute(
                spaceId = releaseRouteAliasId(route, "project/", "/agents"),
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.ProjectAuthorizedFolders ->
            CozeProjectAuthorizedFoldersRoute(
                spaceId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "project/", "/authorized-folders") ->
            CozeProjectAuthorizedFoldersRoute(
                spaceId = releaseRouteAliasId(route, "project/", "/authorized-folders"),
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )

        // Catch-all for every remaining "project/" route. It must stay below all the other
        // "project/" branches, because a `when` takes the first true branch and this prefix would
        // also match their routes.
        route.startsWith("project/") -> {
            // The args are built once and shared by the gate and the chat route, so both see the
            // same parsed values. CozeChatRoute is only drawn inside the gate's content lambda.
            // There it receives the gate's initial-load result and the reporter used to signal
            // readiness.
            val chatRouteArgs = toProjectChatRouteArgs(route = route)
            CozeChatRouteInitialLoadGate(
                args = chatRouteArgs,
                repositories = context.repositories,
            ) { initialLoad, reporter ->
                CozeChatRoute(
                    args = chatRouteArgs,
                    repositories = context.repositories,
                    runtime = context.runtime,
                    featureFlags = context.featureFlags,
                    libraBindings = context.libraBindings,
                    storageExpansionController = context.storageExpansionController,
                    projectShareContract = context.projectShareContract,
                    routeResultBroker = context.routeResultBroker,
                    globalUnreadBadgeText = context.globalUnreadBadgeText,
                    onGlobalUnreadRefresh = context.onGlobalUnreadRefresh,
                    currentUserId = context.currentUserId,
                    currentUserName = context.currentUserName,
                    currentUserAvatarUrl = context.currentUserAvatarUrl,
                    onSenderClick = context.onSenderClick,
                    navigate = context.navigate,
                    onOpenDownloadTransferPanel = context.onOpenDownloadTransferPanel,
                    onBack = context.onBack,
                    initialLoadResult = initialLoad,
                    onInitialLoadReady = reporter,
                )
            }
        }

        // The "coding/welcome/" prefix form is checked before its release alias. Each uses its own
        // args builder.
        route.startsWith("coding/welcome/") ->
            CozeCodingWelcomeRoute(
                args = toCodingWelcomeRouteArgs(route),
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/welcome") ->
            CozeCodingWelcomeRoute(
                args = toCodingReleaseWelcomeRouteArgs(route),
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        // Draft-style args are cut from this fixed prefix. The release alias below builds the same
        // kind of args from the "coding/" prefix and "/chat" suffix instead.
        route.startsWith("coding/project/chat/") ->
            CozeCodingProjectChatRoute(
                args = toDraftRouteArgs(route, "coding/project/chat/"),
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                currentUserId = context.currentUserId,
                globalUnreadCount = context.globalUnreadCount,
                onGlobalUnreadRefresh = context.onGlobalUnreadRefresh,
                onHomeConversationRead = context.onHomeConversationRead,
                currentUserName = context.currentUserName,
                currentUserAvatarUrl = context.currentUserAvatarUrl,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/chat") ->
            CozeCodingProjectChatRoute(
                args = toReleaseDraftRouteArgs(route, "coding/", "/chat"),
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                currentUserId = context.currentUserId,
                globalUnreadCount = context.globalUnreadCount,
                onGlobalUnreadRefresh = context.onGlobalUnreadRefresh,
                onHomeConversationRead = context.onHomeConversationRead,
                currentUserName = context.currentUserName,
                currentUserAvatarUrl = context.currentUserAvatarUrl,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectProfile ->
            CozeCodingProjectProfileRoute(
                spaceId = scopedRoute.value,
                navigate = context.navigate,
                repositories = context.repositories,
                runtime = context.runtime,
                currentUserName = context.currentUserName,
                onBack = context.onBack,
                homeViewModel = context.homeViewModel,
                conversationRoutePersistence = context.conversationRoutePersistence,
                currentUserId = context.currentUserId,
                currentOrganizationId = context.currentOrganizationId,
            )
        isReleaseRouteAlias(route, "coding/", "/profile") ->
            CozeCodingProjectProfileRoute(
                spaceId = releaseRouteAliasId(route, "coding/", "/profile"),
                navigate = context.navigate,
                repositories = context.repositories,
                runtime = context.runtime,
                currentUserName = context.currentUserName,
                onBack = context.onBack,
                homeViewModel = context.homeViewModel,
                conversationRoutePersistence = context.conversationRoutePersistence,
                currentUserId = context.currentUserId,
                currentOrganizationId = context.currentOrganizationId,
            )
        // The same edit screen serves name and description, and the `field` string picks which one
        // is edited. Edit-name and edit-description each have a scoped branch and a release-alias
        // branch.
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectEditName ->
            CozeCodingProjectEditInfoRoute(
                projectId = scopedRoute.value,
                field = "name",
                repositories = context.repositories,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/profile/edit-name") ->
            CozeCodingProjectEditInfoRoute(
                projectId = releaseRouteAliasId(route, "coding/", "/profile/edit-name"),
                field = "name",
                repositories = context.repositories,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectEditDescription ->
            CozeCodingProjectEditInfoRoute(
                projectId = scopedRoute.value,
                field = "description",
                repositories = context.repositories,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/profile/edit-description") ->
            CozeCodingProjectEditInfoRoute(
                projectId = releaseRouteAliasId(route, "coding/", "/profile/edit-description"),
                field = "description",
                repositories = context.repositories,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectMember ->
            CozeCodingProjectMemberRoute(
                spaceId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/member") ->
            CozeCodingProjectMemberRoute(
                spaceId = releaseRouteAliasId(route, "coding/", "/member"),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectCommitHistory ->
            CozeCodingProjectCommitHistoryRoute(
                projectId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/commit-history") ->
            CozeCodingProjectCommitHistoryRoute(
                projectId = releaseRouteAliasId(route, "coding/", "/commit-history"),
                repositories = context.repositories,
                runtime = context.runtime,
                onBack = context.onBack,
            )
        // The deploy-detail routes get their own args builders and screen, separate from the plain
        // deploy routes below.
        route.startsWith("coding/project/deploy-detail/") ->
            CozeCodingProjectDeployDetailRoute(
                args = toCodingProjectDeployDetailRouteArgs(route),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/deploy-detail") ->
            CozeCodingProjectDeployDetailRoute(
                args = toCodingProjectDeployDetailReleaseRouteArgs(route),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        route.startsWith("coding/project/deploy/") ->
            CozeCodingProjectDeployRoute(
                args = toCodingProjectDeployRouteArgs(route),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/deploy") ->
            CozeCodingProjectDeployRoute(
                args = toCodingProjectDeployReleaseRouteArgs(route),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.CodingProjectPreview ->
            CozeCodingProjectPreviewRoute(
                projectId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        isReleaseRouteAlias(route, "coding/", "/preview") ->
            CozeCodingProjectPreviewRoute(
                projectId = releaseRouteAliasId(route, "coding/", "/preview"),
                repositories = context.repositories,
                runtime = context.runtime,
                featureFlags = context.featureFlags,
                navigate = context.navigate,
                onBack = context.onBack,
            )

        else -> error("Coding route owner has no renderer: ${route.substringBefore('?')}")
    }
}

package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.feature.agent.AgentWorldScreen
import kotlin.text.substringBefore

// Picks the screen for an agent route. Release aliases are matched first, then the
// "agent/..." prefixes, then the scoped route families; anything else is an error.
@Composable
internal fun CozeProductionAgentRouteRenderer(
  route: String,
  parsedRoute: CozeParsedProductionRoute,
  context: CozeProductionAgentRouteRenderContext,
) {
  with(context) {
    // Null unless the parsed route is Scoped. The family checks below then compare null with an
    // enum constant, so they fail and fall through without throwing.
    val scopedRoute = parsedRoute as? CozeParsedProductionRoute.Scoped
    // Branches are tried top to bottom and the first match wins. A route no branch claims reaches
    // error(), which reports only the part before '?' so query values stay out of the message.
    when {
      isAgentWorldRoute(route) -> AgentWorldScreen { navigate("home") }
      isNewAgentRoute(route) -> {
        CozeNewAgentRoute(
          repositories = repositories,
          runtime = runtime,
          viewModel = creationViewModel,
          isTopEntry = isTopEntry,
          navigate = navigate,
          onBack = onBack,
        )
      }
      isAgentReleaseRouteAlias(route, "/profile") -> CozeAgentProfileRoute(
        args = toAgentReleaseProfileRouteArgs(route),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      isAgentReleaseRouteAlias(route, "/profile/name") -> CozeAgentNameEditRoute(
        args = toAgentReleaseTextEditRouteArgs(route, "/profile/name"),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      isAgentReleaseRouteAlias(route, "/profile/description") -> CozeAgentDescriptionEditRoute(
        args = toAgentReleaseTextEditRouteArgs(route, "/profile/description"),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      isAgentReleaseRouteAlias(route, "/profile/skills") -> CozeAgentSkillsRoute(
        args = toAgentReleaseSkillsRouteArgs(route),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      // Both the "/profile/mcp" and "/profile/plugins" aliases open the extension screen, which
      // gets the whole route rather than parsed args.
      isAgentReleaseRouteAlias(route, "/profile/mcp") || isAgentReleaseRouteAlias(route, "/profile/plugins") -> CozeAgentExtensionRoute(
        route = route,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      isAgentReleaseRouteAlias(route, "/profile/authorized-folders") -> CozeAgentAuthorizedFoldersRoute(
        agentId = agentReleaseRouteAgentId(route, "/profile/authorized-folders"),
        repositories = repositories,
        runtime = runtime,
        onBack = onBack,
      )
      isAgentReleaseRouteAlias(route, "/profile/channels") -> CozeAgentChannelsRoute(
        agentId = agentReleaseRouteAgentId(route, "/profile/channels"),
        repositories = repositories,
        runtime = runtime,
        coordinator = channelAuthorizationCoordinator,
        onBack = onBack,
      )
      isAgentReleaseRouteAlias(route, "/profile/projects") -> CozeAgentProjectsRoute(
        agentId = agentReleaseRouteAgentId(route, "/profile/projects"),
        repositories = repositories,
        navigate = navigate,
        onBack = onBack,
      )
      // Reached only after every release alias has failed to match.
      route.startsWith("agent/profile/") -> CozeAgentProfileRoute(
        args = toAgentProfileRouteArgs(route),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      route.startsWith("agent/name-edit/") -> CozeAgentNameEditRoute(
        args = toAgentTextEditRouteArgs(route, "agent/name-edit/"),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      route.startsWith("agent/description-edit/") -> CozeAgentDescriptionEditRoute(
        args = toAgentTextEditRouteArgs(route, "agent/description-edit/"),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      route.startsWith("agent/skills/") -> CozeAgentSkillsRoute(
        args = toAgentSkillsRouteArgs(route),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      route.startsWith("agent/extension/") -> CozeAgentExtensionRoute(
        route = route,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      // The family comparison is true only when scopedRoute is non-null, so Kotlin smart-casts it
      // and value can be read without a null check.
      scopedRoute?.family == CozeProductionScopedRouteFamily.AgentAuthorizedFolders -> CozeAgentAuthorizedFoldersRoute(
        agentId = scopedRoute.value,
        repositories = repositories,
        runtime = runtime,
        onBack = onBack,
      )
      // Matches bare "channel" or "channel" followed by a query, but not "channels" or
      // "channel/...". It has no agent, and channelAutoAuthorizeTarget reads the auto-authorize
      // target from the route. Being above the scoped Channel branch, it takes precedence if both
      // match.
      route == "channel" || route.startsWith("channel?") -> CozeAgentChannelsRoute(
        agentId = null,
        autoAuthorizeTarget = channelAutoAuthorizeTarget(route),
        repositories = repositories,
        runtime = runtime,
        coordinator = channelAuthorizationCoordinator,
        onAuthorizeLarkChannel = authorizeLarkChannel,
        onBack = onBack,
      )
      // Two scoped families share one channel screen, keyed by the scoped value.
      scopedRoute?.family == CozeProductionScopedRouteFamily.AgentChannels ||
        scopedRoute?.family == CozeProductionScopedRouteFamily.Channel -> CozeAgentChannelsRoute(
        agentId = scopedRoute.value,
        repositories = repositories,
        runtime = runtime,
        coordinator = channelAuthorizationCoordinator,
        onAuthorizeLarkChannel = authorizeLarkChannel,
        onBack = onBack,
      )
      scopedRoute?.family == CozeProductionScopedRouteFamily.AgentProjects -> CozeAgentProjectsRoute(
        agentId = scopedRoute.value,
        repositories = repositories,
        navigate = navigate,
        onBack = onBack,
      )
      else -> error(
        "Agent route owner has no renderer: ${route.substringBefore('?')}",
      )
    }
  }
}

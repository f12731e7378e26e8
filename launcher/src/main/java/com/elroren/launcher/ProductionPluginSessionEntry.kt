/*
 * Turns a chat-header panel entry into a plugin runtime open request and hands it to the session
 * host, for either catalog-backed production packages or a single locally loaded development
 * package. Both resolvers check the entry against the registry context, trim the plugin and panel
 * ids, pick one panel from a package list and pass the result to buildPluginOpenRequest, which
 * adds the ownership key, route and first activation. The open functions run resolution inside an
 * optional classified action, with entryActionOutcome mapping each presentation result to success,
 * failure or abandoned. The registry context supplies both the catalog scope and the launch
 * resource scope, derived by the same target-type switch.
 */
package com.elroren.launcher

import com.elroren.data.plugin.runtime.CozePluginDevelopmentPackageLoader
import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.domain.plugin.runtime.PluginResourceState
import com.elroren.domain.plugin.runtime.PluginRuntimePackageRepository
import com.elroren.domain.plugin.runtime.PluginRuntimePanelResolutionException
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.domain.plugin.runtime.resolvePluginRuntimePanel
import com.elroren.feature.chat.ChatHeaderPanelEntry
import com.elroren.feature.chat.ChatHeaderPanelRuntimeSource
import com.elroren.plugin.runtime.contract.PluginNavigationAction
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimeLaunchSource
import com.elroren.plugin.runtime.contract.PluginRuntimeOwnershipKey
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationMode
import com.elroren.plugin.runtime.contract.PluginRuntimeResourceState
import com.elroren.plugin.runtime.contract.PluginRuntimeRouteOwnership
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult
import com.elroren.plugin.runtime.service.PluginLaunchContext
import com.elroren.plugin.runtime.service.PluginResourceScope
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import kotlinx.serialization.json.JsonElement

/**
 * Validates a production entry, derives the catalog and launch contexts from the registry context,
 * then delegates to the overload that takes a catalog context. Each failed check throws, so the
 * caller gets either a complete request or an exception.
 */
internal suspend fun resolveProductionPluginOpenRequest(
    repository: PluginRuntimePackageRepository,
    registryContext: AgentPanelRegistryContext,
    entry: ChatHeaderPanelEntry,
    target: PluginRuntimeSessionTarget,
    userId: String,
    returnPath: String,
    activationPayload: JsonElement? = null,
    activationKey: String? = null,
    initialMode: PluginRuntimePresentationMode = PluginRuntimePresentationMode.FULL,
): CozeProductionPluginOpenRequest {
    // A negative account generation, a blank return path or a registry scope that differs from the
    // target fail here with IllegalArgumentException, before any repository access.
    require(target.accountGeneration >= 0)
    require(returnPath.isNotBlank())
    require(registryContext.matches(target)) {
        "Plugin Runtime registry scope does not match target"
    }
    // Ids are trimmed and an empty result counts as missing, so an id of "   " throws
    // IllegalStateException just as null does; the trimmed value is what gets resolved.
    val pluginId = checkNotNull(entry.pluginId?.trim()?.takeIf(String::isNotEmpty)) {
        "Plugin Runtime entry is missing plugin id"
    }
    val panelId = checkNotNull(entry.panelId?.trim()?.takeIf(String::isNotEmpty)) {
        "Plugin Runtime entry is missing panel id"
    }
    // The catalog context copies target.accountGeneration, which keeps the generation check in the
    // delegated overload satisfied.
    val catalogContext = registryContext.toRuntimeCatalogContext(target)
    return resolveProductionPluginOpenRequest(
        repository = repository,
        catalogContext = catalogContext,
        pluginId = pluginId,
        panelId = panelId,
        target = target,
        launchContext = PluginLaunchContext(
            sessionId = registryContext.sessionId,
            resource = when (registryContext.targetType) {
                // Agent targets get a Claw resource scope; Project and LocalProject both map to a
                // Project scope with the same target id.
                AgentPanelRegistryTargetType.Agent ->
                    PluginResourceScope.Claw(registryContext.targetId)

                AgentPanelRegistryTargetType.Project,
                AgentPanelRegistryTargetType.LocalProject,
                ->
                    PluginResourceScope.Project(registryContext.targetId)
            },
            conversationId = target.conversationId,
            sessionName = registryContext.conversation.name
                .trim()
                .takeIf(String::isNotEmpty),
            userId = userId.trim().takeIf(String::isNotEmpty),
            accountId = registryContext.organizationId,
        ),
        returnPath = returnPath,
        activationPayload = activationPayload,
        activationKey = activationKey,
        initialMode = initialMode,
    )
}

/**
 * Resolves the panel against the repository's package list and builds a session-sourced request.
 * It takes a prebuilt catalog context, so it rechecks that the target's account generation agrees
 * with it.
 */
internal suspend fun resolveProductionPluginOpenRequest(
    repository: PluginRuntimePackageRepository,
    catalogContext: PluginCatalogContext,
    pluginId: String,
    panelId: String,
    target: PluginRuntimeSessionTarget,
    launchContext: PluginLaunchContext,
    returnPath: String,
    activationPayload: JsonElement? = null,
    activationKey: String? = null,
    initialMode: PluginRuntimePresentationMode = PluginRuntimePresentationMode.FULL,
): CozeProductionPluginOpenRequest {
    // Fails when the target and catalog context disagree on account generation.
    require(target.accountGeneration == catalogContext.accountGeneration)
    require(returnPath.isNotBlank())
    // Cached packages first; a refreshed catalog is fetched only when the panel cannot be resolved.
    val selection = try {
        // A null cached list becomes an empty one, so an empty cache ends in a resolution
        // exception and falls through to refresh. Only PluginRuntimePanelResolutionException
        // triggers the refresh; any other exception from loadCached propagates, and a second
        // resolution failure after refresh also propagates.
        repository.loadCached(catalogContext).orEmpty().resolvePluginRuntimePanel(
            pluginId = pluginId,
            panelId = panelId,
        )
    } catch (exception: PluginRuntimePanelResolutionException) {
        repository.refresh(catalogContext).orEmpty().resolvePluginRuntimePanel(
            pluginId = pluginId,
            panelId = panelId,
        )
    }
    return buildPluginOpenRequest(
        selection = selection,
        launchContext = launchContext,
        target = target,
        returnPath = returnPath,
        source = PluginRuntimeLaunchSource.SESSION,
        catalogContext = catalogContext,
        activationPayload = activationPayload,
        activationKey = activationKey,
        initialMode = initialMode,
    )
}

/**
 * Same checks as the production path, but the panel comes from the one package the development
 * loader returns and the request is tagged with the LOCAL launch source.
 */
internal suspend fun resolveLocalDevelopmentPluginOpenRequest(
    loader: CozePluginDevelopmentPackageLoader,
    registryContext: AgentPanelRegistryContext,
    entry: ChatHeaderPanelEntry,
    target: PluginRuntimeSessionTarget,
    userId: String,
    returnPath: String,
    activationPayload: JsonElement? = null,
    activationKey: String? = null,
    initialMode: PluginRuntimePresentationMode = PluginRuntimePresentationMode.FULL,
): CozeProductionPluginOpenRequest {
    // Only entries whose runtime source is LocalDevelopment are accepted here; any other source
    // throws before the loader runs.
    require(entry.runtimeSource == ChatHeaderPanelRuntimeSource.LocalDevelopment)
    require(target.accountGeneration >= 0)
    require(returnPath.isNotBlank())
    require(registryContext.matches(target)) {
        "Plugin Runtime registry scope does not match target"
    }
    val pluginId = checkNotNull(entry.pluginId?.trim()?.takeIf(String::isNotEmpty)) {
        "Plugin Runtime entry is missing plugin id"
    }
    val panelId = checkNotNull(entry.panelId?.trim()?.takeIf(String::isNotEmpty)) {
        "Plugin Runtime entry is missing panel id"
    }
    val catalogContext = registryContext.toRuntimeCatalogContext(target)
    // The loaded package is wrapped in a one-element list so the shared panel resolver applies; if
    // it lacks the requested plugin or panel, resolution throws and there is no fallback.
    val loadedPackage = loader.load()
    val selection = listOf(loadedPackage).resolvePluginRuntimePanel(
        pluginId = pluginId,
        panelId = panelId,
    )
    return buildPluginOpenRequest(
        selection = selection,
        launchContext = PluginLaunchContext(
            sessionId = registryContext.sessionId,
            resource = when (registryContext.targetType) {
                AgentPanelRegistryTargetType.Agent ->
                    PluginResourceScope.Claw(registryContext.targetId)

                AgentPanelRegistryTargetType.Project,
                AgentPanelRegistryTargetType.LocalProject,
                ->
                    PluginResourceScope.Project(registryContext.targetId)
            },
            conversationId = target.conversationId,
            sessionName = registryContext.conversation.name
                .trim()
                .takeIf(String::isNotEmpty),
            userId = userId.trim().takeIf(String::isNotEmpty),
            accountId = registryContext.organizationId,
        ),
        target = target,
        returnPath = returnPath,
        source = PluginRuntimeLaunchSource.LOCAL,
        catalogContext = catalogContext,
        activationPayload = activationPayload,
        activationKey = activationKey,
        initialMode = initialMode,
    )
}

/**
 * Builds the request from an already resolved selection. Plugin id, revision and resource state
 * come from the selected package rather than the entry, and the panel id from the selected panel.
 */
private fun buildPluginOpenRequest(
    selection: PluginRuntimePanelSelection,
    launchContext: PluginLaunchContext,
    target: PluginRuntimeSessionTarget,
    returnPath: String,
    source: PluginRuntimeLaunchSource,
    catalogContext: PluginCatalogContext,
    activationPayload: JsonElement?,
    activationKey: String?,
    initialMode: PluginRuntimePresentationMode,
): CozeProductionPluginOpenRequest {
    // The ownership key's activation key is the trimmed caller key, or the chat session id when
    // that key is null or blank; for example "  " gives target.chatSessionId while " tab1 " gives
    // "tab1".
    val packageValue = selection.packageValue
    return CozeProductionPluginOpenRequest(
        key = PluginRuntimeOwnershipKey(
            source = source,
            pluginId = packageValue.identity.pluginId,
            resourceState = when (packageValue.resourceState) {
                // Each domain resource state maps to the runtime state of the same name; the when
                // is exhaustive, so a new domain state will not compile until it is mapped here.
                PluginResourceState.DRAFT -> PluginRuntimeResourceState.DRAFT
                PluginResourceState.RELEASE -> PluginRuntimeResourceState.RELEASE
            },
            revision = packageValue.identity.revision,
            panelId = selection.panel.id,
            activationKey = activationKey?.trim()?.takeIf(String::isNotEmpty)
                ?: target.chatSessionId,
            accountGeneration = target.accountGeneration,
        ),
        ownership = PluginRuntimeRouteOwnership.Dedicated(
            runtimeRoute = "session-plugin-runtime",
            returnPath = returnPath,
        ),
        selection = selection,
        catalogContext = catalogContext,
        target = target,
        launchContext = launchContext,
        initialActivation = PluginPanelActivation(
            navigation = PluginNavigationAction.PUSH,
            payload = activationPayload,
        ),
        initialMode = initialMode,
    )
}

/**
 * Opens a local development panel, optionally inside a classified action under the
 * local_development_entry scene.
 */
internal suspend fun openLocalDevelopmentPluginSessionEntry(
    loader: CozePluginDevelopmentPackageLoader,
    registryContext: AgentPanelRegistryContext,
    entry: ChatHeaderPanelEntry,
    target: PluginRuntimeSessionTarget,
    userId: String,
    returnPath: String,
    sessionHost: CozeProductionPluginSessionHost,
    actionExecution: ActionExecutionContract?,
    flowName: String,
    activationPayload: JsonElement? = null,
    activationKey: String? = null,
    initialMode: PluginRuntimePresentationMode = PluginRuntimePresentationMode.FULL,
): PluginRuntimePresentationResult {
    // Resolution runs inside open, so the package is loaded and the request built each time open
    // is invoked.
    suspend fun open(actionToken: ActionToken): PluginRuntimePresentationResult =
        sessionHost.open(
            resolveLocalDevelopmentPluginOpenRequest(
                loader = loader,
                registryContext = registryContext,
                entry = entry,
                target = target,
                userId = userId,
                returnPath = returnPath,
                activationPayload = activationPayload,
                activationKey = activationKey,
                initialMode = initialMode,
            ),
        )

    // Without an action contract the panel opens directly under a token built from the account
    // generation, e.g. generation 3 gives "plugin-local-entry-3".
    return if (actionExecution == null) {
        open(ActionToken("plugin-local-entry-${target.accountGeneration}"))
    } else {
        // A null result from executeClassified falls back to a direct open with the same
        // generation-based token.
        actionExecution.executeClassified(
            descriptor = ActionDescriptor(
                module = "plugin-runtime",
                scene = "local_development_entry",
                actionType = "open",
                flowName = flowName,
            ),
            outcomeOf = PluginRuntimePresentationResult::entryActionOutcome,
        ) { actionToken ->
            open(actionToken)
        } ?: open(ActionToken("plugin-local-entry-${target.accountGeneration}"))
    }
}

/**
 * Production counterpart of the local entry opener: it supplies a fallback token such as
 * "plugin-session-entry-3" for generation 3 and defers request resolution to a lambda for the
 * generic overload.
 */
internal suspend fun openProductionPluginSessionEntry(
    repository: PluginRuntimePackageRepository,
    registryContext: AgentPanelRegistryContext,
    entry: ChatHeaderPanelEntry,
    target: PluginRuntimeSessionTarget,
    userId: String,
    returnPath: String,
    sessionHost: CozeProductionPluginSessionHost,
    actionExecution: ActionExecutionContract?,
    flowName: String,
    activationPayload: JsonElement? = null,
    activationKey: String? = null,
    initialMode: PluginRuntimePresentationMode = PluginRuntimePresentationMode.FULL,
): PluginRuntimePresentationResult =
    openProductionPluginSessionEntry(
        sessionHost = sessionHost,
        actionExecution = actionExecution,
        flowName = flowName,
        fallbackToken = "plugin-session-entry-${target.accountGeneration}",
    ) {
        // Resolution sits in the lambda so it runs when open runs, inside the classified action
        // when one is used, not before it starts.
        resolveProductionPluginOpenRequest(
            repository = repository,
            registryContext = registryContext,
            entry = entry,
            target = target,
            userId = userId,
            returnPath = returnPath,
            activationPayload = activationPayload,
            activationKey = activationKey,
            initialMode = initialMode,
        )
    }

/**
 * Shared opening flow under the session_entry scene; callers provide the request as a suspend
 * lambda and a fallback token for when there is no action contract or executeClassified returns
 * null.
 */
internal suspend fun openProductionPluginSessionEntry(
    sessionHost: CozeProductionPluginSessionHost,
    actionExecution: ActionExecutionContract?,
    flowName: String,
    fallbackToken: String,
    request: suspend () -> CozeProductionPluginOpenRequest,
): PluginRuntimePresentationResult {
    // request() is called on every open, so each call re-resolves instead of reusing an earlier
    // request.
    suspend fun open(actionToken: ActionToken): PluginRuntimePresentationResult =
        sessionHost.open(request())

    return if (actionExecution == null) {
        open(ActionToken(fallbackToken))
    } else {
        actionExecution.executeClassified(
            descriptor = ActionDescriptor(
                module = "plugin-runtime",
                scene = "session_entry",
                actionType = "open",
                flowName = flowName,
            ),
            outcomeOf = PluginRuntimePresentationResult::entryActionOutcome,
        ) { actionToken ->
            open(actionToken)
        } ?: open(ActionToken(fallbackToken))
    }
}

/**
 * Opened and Reused count as success, Failed as failure; Disabled, NotFound, RejectedByPanel and
 * Superseded count as abandoned.
 */
private fun PluginRuntimePresentationResult.entryActionOutcome(): ActionExecutionOutcome =
    when (this) {
        is PluginRuntimePresentationResult.Opened,
        is PluginRuntimePresentationResult.Reused,
        -> ActionExecutionOutcome.SUCCESS

        is PluginRuntimePresentationResult.Failed ->
            ActionExecutionOutcome.FAILURE

        PluginRuntimePresentationResult.Disabled,
        PluginRuntimePresentationResult.NotFound,
        PluginRuntimePresentationResult.RejectedByPanel,
        PluginRuntimePresentationResult.Superseded,
        -> ActionExecutionOutcome.ABANDONED
    }

/**
 * The chat session id must match first. An Agent context then needs the target's agentId equal to
 * its target id and no projectId; a project context needs projectId equal and no agentId. For
 * example, a target with both ids set never matches.
 */
private fun AgentPanelRegistryContext.matches(target: PluginRuntimeSessionTarget): Boolean {
    if (sessionId != target.chatSessionId) return false
    return when (targetType) {
        AgentPanelRegistryTargetType.Agent ->
            targetId == target.agentId && target.projectId == null

        AgentPanelRegistryTargetType.Project,
        AgentPanelRegistryTargetType.LocalProject,
        ->
            targetId == target.projectId && target.agentId == null
    }
}

/**
 * Account and organization ids come from the registry context and the generation from the target.
 * Only project scopes carry the target's workspaceId, and LocalProject builds the same scope as
 * Project.
 */
private fun AgentPanelRegistryContext.toRuntimeCatalogContext(
    target: PluginRuntimeSessionTarget,
): PluginCatalogContext =
    PluginCatalogContext(
        accountId = accountId,
        organizationId = organizationId,
        accountGeneration = target.accountGeneration,
        scope = when (targetType) {
            AgentPanelRegistryTargetType.Agent ->
                PluginCatalogScope.Agent(
                    agentId = targetId,
                )

            AgentPanelRegistryTargetType.Project,
            AgentPanelRegistryTargetType.LocalProject,
            ->
                PluginCatalogScope.Project(
                    projectId = targetId,
                    workspaceId = target.workspaceId,
                )
        },
    )

/*
 * Turns a chat conversation into a panel-registry context whose target is an agent, a cloud
 * project or a local project. It then maps plugin data for that target into chat header panel
 * entries. The conversation helpers build the context and return an empty list when one can't be
 * built; otherwise they delegate to the provider's cached or refreshed lookup. Plugin lists are
 * filtered by origin, by per-target builtin allowed and fixed sets, and by panel placement, then
 * reordered by a configured builtin order and renumbered. Runtime packages take a separate path
 * that gives local-development panels their own id prefix.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.plugin.AgentPlugin
import com.elroren.domain.plugin.AgentPluginRepository
import com.elroren.domain.plugin.AgentPluginScope
import com.elroren.domain.plugin.ProjectPluginScope
import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.domain.plugin.runtime.PluginRuntimeOriginType
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.domain.plugin.runtime.PluginRuntimePackageSource
import com.elroren.domain.plugin.runtime.PluginRuntimePanelResolutionException
import com.elroren.domain.plugin.runtime.resolvePluginRuntimePanel
import com.elroren.feature.chat.ChatHeaderMenuAction
import com.elroren.feature.chat.ChatHeaderPanelEntry
import com.elroren.feature.chat.ChatHeaderPanelRuntimeSource
import com.elroren.feature.chat.ChatSessionType
import com.elroren.feature.chat.chatSessionType
import java.util.Locale

/**
 * loadCached may return null, and callers going through loadCachedForConversation see that as an
 * empty list. refresh always returns a list.
 */
public interface AgentPanelRegistryProvider {

    public suspend fun loadCached(context: AgentPanelRegistryContext): List<ChatHeaderPanelEntry>?

    public suspend fun refresh(context: AgentPanelRegistryContext): List<ChatHeaderPanelEntry>
}

/**
 * Only plugins whose origin is builtin are looked up here, in both the plugin and the
 * runtime-package paths. Other origins always get a null builtinAction.
 */
private val BuiltinManifestActions: Map<String, ChatHeaderMenuAction> = mapOf(
    "plg-builtin-files" to ChatHeaderMenuAction.File,
    "plg-builtin-calendar" to ChatHeaderMenuAction.Schedule,
    "plg-builtin-mail" to ChatHeaderMenuAction.Email,
    "plg-builtin-background-task" to ChatHeaderMenuAction.BackgroundTask,
)

// Builtin plugin manifests that may appear as panels, per target type.
private val BuiltinManifestsByTargetType: Map<AgentPanelRegistryTargetType, Set<String>> = mapOf(
    AgentPanelRegistryTargetType.Agent to setOf(
        "plg-builtin-files",
        "plg-builtin-calendar",
        "plg-builtin-mail",
        "plg-builtin-agent-setting",
        "plg-builtin-browser",
        "plg-builtin-mobile-use",
        "plg-builtin-canvas",
        "plg-builtin-ppt",
        "topic-tracker",
        "coze-deploy",
        "plg-builtin-background-task",
    ),
    AgentPanelRegistryTargetType.Project to setOf(
        "plg-builtin-files",
        "plg-builtin-browser",
        "plg-builtin-calendar",
        "plg-builtin-canvas",
        "plg-builtin-ppt",
        "plg-builtin-project-info",
        "plg-builtin-project-brief",
        "topic-tracker",
        "coze-deploy",
        "plg-builtin-background-task",
    ),
    AgentPanelRegistryTargetType.LocalProject to setOf(
        "plg-builtin-files",
        "plg-builtin-browser",
        "plg-builtin-canvas",
        "plg-builtin-ppt",
        "coze-deploy",
        "plg-builtin-background-task",
    ),
)

// Configured builtin plugin rows come first; any remaining plugins are appended after them.
private val BuiltinPanelMenuOrderByTargetType: Map<AgentPanelRegistryTargetType, List<String>> = mapOf(
    AgentPanelRegistryTargetType.Agent to listOf(
        "plg-builtin-files",
        "plg-builtin-mail",
        "plg-builtin-browser",
        "plg-builtin-mobile-use",
        "plg-builtin-canvas",
        "plg-builtin-ppt",
        "topic-tracker",
    ),
    AgentPanelRegistryTargetType.Project to listOf(
        "plg-builtin-files",
        "plg-builtin-browser",
        "plg-builtin-canvas",
        "plg-builtin-ppt",
        "topic-tracker",
    ),
    AgentPanelRegistryTargetType.LocalProject to listOf(
        "plg-builtin-files",
        "plg-builtin-browser",
        "plg-builtin-canvas",
        "plg-builtin-ppt",
    ),
)

// Fixed builtin plugins are excluded from the panel menu.
private val FixedBuiltinManifestsByTargetType: Map<AgentPanelRegistryTargetType, Set<String>> = mapOf(
    AgentPanelRegistryTargetType.Agent to setOf("plg-builtin-agent-setting"),
    AgentPanelRegistryTargetType.Project to setOf(
        "plg-builtin-calendar",
        "plg-builtin-project-info",
        "plg-builtin-project-brief",
        "plg-builtin-background-task",
    ),
    AgentPanelRegistryTargetType.LocalProject to setOf(
        "plg-builtin-background-task",
        "plg-builtin-project-brief",
        "plg-builtin-project-info",
    ),
)

/**
 * The browser plugin is recognized by this manifest name or by the display name below. It passes
 * the builtin allowed set and fills the browser slot in the menu order even when its manifest name
 * differs.
 */
private const val BrowserPluginManifestName: String = "plg-builtin-browser"
private const val BrowserPluginDisplayName: String = "浏览器"

// Only these plugin origins are exposed as session panel entries.
private val SupportedPanelPluginOrigins = setOf("builtin", "first_party", "third_party")

/**
 * Non-null only for Agent targets; project targets yield null here.
 */
val AgentPanelRegistryContext.agentId: String?
    get() = targetId.takeIf { targetType == AgentPanelRegistryTargetType.Agent }

/**
 * Both Project and LocalProject expose targetId, which for them is the conversation id.
 */
val AgentPanelRegistryContext.projectId: String?
    get() = targetId.takeIf {
        targetType == AgentPanelRegistryTargetType.Project ||
            targetType == AgentPanelRegistryTargetType.LocalProject
    }

/**
 * Returns an empty list both when no context can be built and when the provider has no cached
 * entries.
 */
suspend fun AgentPanelRegistryProvider.loadCachedForConversation(
    accountId: String,
    organizationId: String?,
    conversation: ConversationSummary,
): List<ChatHeaderPanelEntry> {
    val context = agentPanelRegistryContext(accountId, organizationId, conversation) ?: return emptyList()
    return loadCached(context).orEmpty()
}

/**
 * refresh is called only when a context can be built; otherwise it returns an empty list without
 * any lookup.
 */
suspend fun AgentPanelRegistryProvider.refreshForConversation(
    accountId: String,
    organizationId: String?,
    conversation: ConversationSummary,
): List<ChatHeaderPanelEntry> {
    val context = agentPanelRegistryContext(accountId, organizationId, conversation) ?: return emptyList()
    return refresh(context)
}

/**
 * Returns null for Old sessions, a blank account id, a blank conversation id or an agent session
 * without a usable agent id. Example: a Project session whose conversation kind is Project and
 * sub-type is Local becomes LocalProject, with targetId equal to the trimmed conversation id.
 */
fun agentPanelRegistryContext(
    accountId: String,
    organizationId: String?,
    conversation: ConversationSummary,
): AgentPanelRegistryContext? {
    if (!conversation.isAgentPanelRegistryConversation()) return null
    // Account and conversation ids are trimmed, so " u1 " is stored as "u1".
    val normalizedAccountId = accountId.trim().takeIf { it.isNotBlank() } ?: return null
    val conversationId = conversation.id.value.trim().takeIf { it.isNotBlank() } ?: return null
    val (targetType, targetId) = when (chatSessionType(conversation)) {
        ChatSessionType.Agent -> {
            // The agent id is trimmed; a null or blank value rejects the whole context.
            val agentId = conversation.agentId?.trim()?.takeIf { it.isNotBlank() } ?: return null
            AgentPanelRegistryTargetType.Agent to agentId
        }
        ChatSessionType.Project -> {
            // Only the exact pair of kind Project and sub-type Local selects LocalProject; every
            // other project session is Project.
            val projectTargetType =
                if (conversation.kind == ConversationKind.Project &&
                    conversation.sessionSubType == ConversationSessionSubType.Local
                ) {
                    AgentPanelRegistryTargetType.LocalProject
                } else {
                    AgentPanelRegistryTargetType.Project
                }
            // Project targets use the conversation id, so targetId and sessionId are the same for
            // them.
            projectTargetType to conversationId
        }
        ChatSessionType.Old -> return null
    }
    // Unlike the account id, a blank organization id doesn't reject the context; it just becomes
    // null.
    val normalizedOrganizationId = organizationId?.trim()?.takeIf { it.isNotBlank() }
    return AgentPanelRegistryContext(
        normalizedAccountId,
        normalizedOrganizationId,
        targetType,
        targetId,
        conversationId,
        conversation,
    )
}

private fun ConversationSummary.isAgentPanelRegistryConversation(): Boolean {
    return chatSessionType(this) != ChatSessionType.Old
}

/**
 * Passes targetId as the agent id, which only holds for Agent targets; loadCached and refresh call
 * this only in their Agent branch.
 */
private fun AgentPanelRegistryContext.toPluginScope(): AgentPluginScope {
    return AgentPluginScope(
        accountId = accountId,
        organizationId = organizationId,
        agentId = targetId,
    )
}

private fun AgentPanelRegistryContext.toProjectPluginScope(): ProjectPluginScope {
    return ProjectPluginScope(
        accountId = accountId,
        organizationId = organizationId,
        projectId = targetId,
    )
}

/**
 * Both project target types read the same project cache, keyed by the conversation id as project
 * id.
 */
internal suspend fun AgentPanelRegistryContext.loadCached(
    repository: AgentPluginRepository,
): List<AgentPlugin> {
    return when (targetType) {
        AgentPanelRegistryTargetType.Agent -> repository.loadCached(toPluginScope())
        AgentPanelRegistryTargetType.Project -> repository.loadProjectCached(toProjectPluginScope())
        AgentPanelRegistryTargetType.LocalProject -> repository.loadProjectCached(toProjectPluginScope())
    }
}

/**
 * Uses the same routing as loadCached, but calls the repository's refresh methods.
 */
internal suspend fun AgentPanelRegistryContext.refresh(
    repository: AgentPluginRepository,
): List<AgentPlugin> {
    return when (targetType) {
        AgentPanelRegistryTargetType.Agent -> repository.refresh(toPluginScope())
        AgentPanelRegistryTargetType.Project -> repository.refreshProject(toProjectPluginScope())
        AgentPanelRegistryTargetType.LocalProject -> repository.refreshProject(toProjectPluginScope())
    }
}

/**
 * The manifest name is compared case-insensitively after trimming. The display name must match
 * exactly after trimming.
 */
private fun isBrowserPlugin(plugin: AgentPlugin): Boolean {
    return plugin.manifestName.trim().equals(BrowserPluginManifestName, ignoreCase = true) ||
        plugin.displayName.trim() == BrowserPluginDisplayName
}

/**
 * Example: a plugin with one native panel and one panel placed "sidebar" yields no entries, and
 * because it has panels it gets no metadata entry either. A plugin with no panels yields one entry
 * with id "plugin-metadata:<pluginId>".
 */
internal fun List<AgentPlugin>.toPanelEntries(
    targetType: AgentPanelRegistryTargetType,
): List<ChatHeaderPanelEntry> {
    val entries =
        flatMap { plugin ->
            if (plugin.originType !in SupportedPanelPluginOrigins) return@flatMap emptyList()
            // Non-null only for builtin origin, so first- and third-party plugins skip both
            // builtin sets and never get a builtin action.
            val builtinManifestName = plugin.manifestName.takeIf { plugin.originType == "builtin" }
            if (builtinManifestName != null) {
                val configuredManifestNames = BuiltinManifestsByTargetType[targetType].orEmpty()
                // The browser plugin is admitted even when its manifest name isn't in this
                // target's allowed set.
                if (builtinManifestName !in configuredManifestNames && !isBrowserPlugin(plugin)) {
                    return@flatMap emptyList()
                }
                val fixedManifestNames = FixedBuiltinManifestsByTargetType[targetType].orEmpty()
                // Runs after the allowed-set check. For Project, plg-builtin-calendar is both
                // allowed and fixed, so it is dropped; for Agent it is allowed and not fixed, so
                // it shows.
                if (builtinManifestName in fixedManifestNames) {
                    return@flatMap emptyList()
                }
            }
            val action = builtinManifestName?.let { BuiltinManifestActions[it] }
            val panelEntries = plugin.panels
                .filter { panel ->
                    if (panel.runtime == "native") return@filter false

                    // A missing or blank placement counts as "default". A null directoryVisible
                    // keeps the panel; only an explicit false hides it.
                    val placement = panel.placement?.trim()?.takeIf { it.isNotBlank() } ?: "default"
                    placement == "default" && panel.directoryVisible != false
                }
                .map { panel ->
                    ChatHeaderPanelEntry(
                        id = "${plugin.id}:${panel.id}",
                        title = if (isBrowserPlugin(plugin)) plugin.displayName else panel.displayName,
                        iconKey = panel.icon.orEmpty(),
                        builtinAction = action,
                        pluginId = plugin.id,
                        pluginTitle = plugin.displayName,
                        pluginManifestName = plugin.manifestName,
                        pluginOriginType = plugin.originType,
                        panelId = panel.id,
                        serverStableOrder = panel.displayOrder,
                    )
                }
            if (panelEntries.isNotEmpty()) {
                return@flatMap panelEntries
            }
            // A plugin that has panels, none of which passed the filter, contributes nothing, not
            // even a metadata entry.
            if (plugin.panels.isNotEmpty()) {
                return@flatMap emptyList()
            }
            // Plugins without any panels still get a single metadata entry.
            listOf(
                ChatHeaderPanelEntry(
                    id = "plugin-metadata:${plugin.id}",
                    title = plugin.displayName,
                    iconKey = plugin.iconUrl ?: "plugin",
                    pluginId = plugin.id,
                    pluginTitle = plugin.displayName,
                    pluginManifestName = plugin.manifestName,
                    pluginOriginType = plugin.originType,
                ),
            )
        }
    // After reordering, each entry's serverStableOrder becomes its index (0, 1, 2, …), replacing
    // the panel display order.
    return entries.orderedLikeIonicSessionPluginMenu(targetType)
        .mapIndexed { index, entry -> entry.copy(serverStableOrder = index) }
}

/**
 * For each configured manifest name in turn, appends all matching entries in their current
 * relative order, then appends the rest in their current order. Example for Agent: [mail-A,
 * files-B, custom-C] becomes [files-B, mail-A, custom-C]. Matching uses the manifest name only,
 * whatever the plugin's origin.
 */
private fun List<ChatHeaderPanelEntry>.orderedLikeIonicSessionPluginMenu(
    targetType: AgentPanelRegistryTargetType,
): List<ChatHeaderPanelEntry> {
    val ordered = mutableListOf<ChatHeaderPanelEntry>()
    // Ids placed in the configured pass are recorded here so the trailing pass skips them.
    val seen = linkedSetOf<String>()
    val configuredOrder = BuiltinPanelMenuOrderByTargetType[targetType].orEmpty()

    configuredOrder.forEach { manifestName ->
        filter { entry -> entry.matchesBuiltinPanelConfig(manifestName) }
            .forEach { entry ->
                seen += entry.id
                ordered += entry
            }
    }
    filter { entry -> entry.id !in seen }
        .forEach { entry -> ordered += entry }
    return ordered
}

/**
 * An exact manifest name match wins. The browser slot also accepts entries recognized by a
 * case-insensitive manifest name or the exact display title.
 */
private fun ChatHeaderPanelEntry.matchesBuiltinPanelConfig(manifestName: String): Boolean {
    if (pluginManifestName == manifestName) return true

    return manifestName == BrowserPluginManifestName && isBrowserPanelEntry()
}

private fun ChatHeaderPanelEntry.isBrowserPanelEntry(): Boolean {
    return pluginManifestName?.trim()?.equals(BrowserPluginManifestName, ignoreCase = true) == true ||
        pluginTitle?.trim() == BrowserPluginDisplayName
}

/**
 * Maps the context into the runtime catalog. accountGeneration is passed through unchanged.
 */
internal fun AgentPanelRegistryContext.toRuntimeCatalogContext(
    accountGeneration: Long,
): PluginCatalogContext {
    return PluginCatalogContext(
        accountId = accountId,
        organizationId = organizationId,
        accountGeneration = accountGeneration,
        scope = when (targetType) {
            // The Agent scope takes targetId as the agent id.
            AgentPanelRegistryTargetType.Agent -> PluginCatalogScope.Agent(agentId = targetId)
            // Both project target types share the Project catalog scope. A blank workspace id
            // becomes a null workspaceId.
            AgentPanelRegistryTargetType.Project -> PluginCatalogScope.Project(
                projectId = targetId,
                workspaceId = conversation.workspaceId?.trim()?.takeIf { it.isNotEmpty() },
            )
            AgentPanelRegistryTargetType.LocalProject -> PluginCatalogScope.Project(
                projectId = targetId,
                workspaceId = conversation.workspaceId?.trim()?.takeIf { it.isNotEmpty() },
            )
        },
    )
}

/**
 * Each panel of each package is resolved through resolvePluginRuntimePanel, and the entry is built
 * from that selection. Panels from local-development packages get a prefixed id, so "p:x" from
 * production and "local-development:p:x" stay distinct. Unlike toPanelEntries, this output is
 * neither reordered nor renumbered.
 */
fun List<PluginRuntimePackage>.toRuntimePanelEntries(): List<ChatHeaderPanelEntry> {
    return flatMap { packageValue ->
        packageValue.content.panels.mapNotNull { panel ->
            val selection = try {
                resolvePluginRuntimePanel(
                    pluginId = packageValue.identity.pluginId,
                    panelId = panel.id,
                )
            } catch (e: PluginRuntimePanelResolutionException) {
                // A panel that fails to resolve is dropped on its own; other panels of the same
                // package are still included.
                return@mapNotNull null
            }
            val mountKeyPrefix =
                if (selection.packageValue.source == PluginRuntimePackageSource.LOCAL_DEVELOPMENT) {
                    "local-development:"
                } else {
                    ""
                }
            val mountKey =
                "$mountKeyPrefix${selection.packageValue.identity.pluginId}:${selection.panel.id}"
            ChatHeaderPanelEntry(
                id = mountKey,
                title = selection.panel.label,
                iconKey = selection.panel.icon ?: "plugin",
                builtinAction = selection.packageValue.content.manifestName
                    ?.takeIf { selection.packageValue.originType == PluginRuntimeOriginType.BUILTIN }
                    ?.let { BuiltinManifestActions[it] },
                pluginId = selection.packageValue.identity.pluginId,
                pluginTitle = selection.packageValue.presentation.label,
                pluginManifestName = selection.packageValue.content.manifestName,
                pluginOriginType = selection.packageValue.originType.entryValue(),
                panelId = selection.panel.id,
                runtimeSource =
                    if (selection.packageValue.source == PluginRuntimePackageSource.LOCAL_DEVELOPMENT) {
                        ChatHeaderPanelRuntimeSource.LocalDevelopment
                    } else {
                        ChatHeaderPanelRuntimeSource.Production
                    },
            )
        }
    }
}

/**
 * Lowercases with Locale.ROOT so the result doesn't depend on the device locale; for example,
 * BUILTIN becomes "builtin".
 */
private fun PluginRuntimeOriginType.entryValue(): String = name.lowercase(Locale.ROOT)

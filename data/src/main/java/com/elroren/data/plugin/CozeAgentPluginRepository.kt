/*
 * Mirrors an agent's or a project's plugin list from a paged remote API into a key-value store as
 * hand-built JSON, and loads a plugin's manifest and resource bundle so it can be run. Cached
 * lists are read and written under one coroutine mutex. An in-memory map from agent id to the
 * store keys used in this instance lets a confirmed install clear that agent's cached lists. List
 * fetches follow cursors until the server stops, and API summaries become domain plugins after
 * trimming, with entries that lack required fields dropped. Stored entries carry a format version,
 * and an entry with another version or a different scope is discarded on read.
 */
package com.elroren.data.plugin

import com.elroren.api.coze_base_agent_plugins.CozeBaseAgentPluginsApi
import com.elroren.api.coze_base_agent_plugins.PluginAddPluginsToAgentRequest
import com.elroren.api.coze_base_agent_plugins.PluginFrontMGetAgentPluginBindingsRequest
import com.elroren.api.coze_base_agent_plugins.PluginGetPluginResourcesRequest
import com.elroren.api.coze_base_agent_plugins.PluginListAgentPluginsRequest
import com.elroren.api.coze_base_agent_plugins.PluginListMyPluginsRequest
import com.elroren.api.coze_base_agent_plugins.PluginListProjectPluginsRequest
import com.elroren.api.coze_base_agent_plugins.PluginPluginAddItem
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.plugin.runtime.pluginResourceUpdatedAtOrNull
import com.elroren.data.plugin.runtime.resourceObjectOrNull
import com.elroren.data.plugin.runtime.resourcePackage
import com.elroren.domain.plugin.AgentPlugin
import com.elroren.domain.plugin.AgentPluginRepository
import com.elroren.domain.plugin.AgentPluginResourcePackage
import com.elroren.domain.plugin.AgentPluginResourceScope
import com.elroren.domain.plugin.AgentPluginResourceState
import com.elroren.domain.plugin.AgentPluginRuntimePackage
import com.elroren.domain.plugin.AgentPluginScope
import com.elroren.domain.plugin.ProjectPluginScope
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.elroren.api.BamValue
import com.elroren.api.coze_base_agent_plugins.PluginPluginPanelSummary
import com.elroren.api.coze_base_agent_plugins.PluginPluginResourceState
import com.elroren.api.coze_base_agent_plugins.PluginPluginSummary
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.stringValue
import com.elroren.data.common.json.DataJsonValue
import com.elroren.domain.plugin.AgentPluginPanel

/**
 * accountApi defaults to the same client as api, and only resolvePluginIdByManifestName uses it,
 * so a different client can serve account-wide plugin lookups.
 */
class CozeAgentPluginRepository(
    private val api: CozeBaseAgentPluginsApi,
    private val keyValueStore: CozeKeyValueStore,
    private val accountApi: CozeBaseAgentPluginsApi = api,
) : AgentPluginRepository {
    /**
     * Guards the cached-list methods. It is a kotlinx Mutex, which is not reentrant, so nothing
     * that already holds it may call loadCached or another locked method.
     */
    private val mutex = Mutex()

    /**
     * Lives in memory only and records the store keys that loadCached and refresh touched for each
     * agent. After a restart it starts empty, and installAndConfirm can then clear only keys
     * registered since.
     */
    private val cacheKeysByAgentId = mutableMapOf<String, MutableSet<String>>()

    /**
     * A scope whose account or agent is blank returns an empty list instead of throwing, unlike
     * refresh.
     */
    override suspend fun loadCached(scope: AgentPluginScope): List<AgentPlugin> =
        mutex.withLock {
            val normalizedScope = scope.normalizedOrNull() ?: return emptyList()
            val key = normalizedScope.storageKey()
            // The key is registered before the read, so installAndConfirm can clear it even when
            // nothing is stored yet.
            cacheKeysByAgentId.getOrPut(normalizedScope.agentId) { mutableSetOf() }.add(key)
            val cached =
                keyValueStore.getString(key)?.parseDataJsonObjectOrNull()?.toAgentPluginCache()
            // An entry whose stored scope differs from the requested one, or that fails to parse
            // or has another format version, is deleted so the next read does not parse it again.
            if (cached != null && cached.scope == normalizedScope) {
                cached.items
            } else {
                keyValueStore.remove(key)
                emptyList()
            }
        }

    /**
     * Fetches every page for the agent, then overwrites the stored entry. If the fetch throws, the
     * old entry stays in place. The returned list still includes Draft items, but the stored copy
     * drops them, so a later loadCached can return fewer items than this call.
     */
    override suspend fun refresh(scope: AgentPluginScope): List<AgentPlugin> =
        mutex.withLock {
            val normalizedScope =
                scope.normalizedOrNull()
                    ?: throw IllegalArgumentException("Agent plugin scope is incomplete")
            val items = fetchAll(normalizedScope.agentId)
            val key = normalizedScope.storageKey()
            cacheKeysByAgentId.getOrPut(normalizedScope.agentId) { mutableSetOf() }.add(key)
            keyValueStore.putString(key, AgentPluginCache(normalizedScope, items).toJson())
            items
        }

    /**
     * Does not take the mutex itself, because loadCached takes it and the lock is not reentrant.
     */
    override suspend fun loadProjectCached(scope: ProjectPluginScope): List<AgentPlugin> {
        return loadCached(scope.toCacheScope())
    }

    /**
     * Project lists are stored under the derived agent scope from toCacheScope, so
     * loadProjectCached reads back the same key.
     */
    override suspend fun refreshProject(scope: ProjectPluginScope): List<AgentPlugin> =
        mutex.withLock {
            val normalizedScope =
                scope.normalizedOrNull()
                    ?: throw IllegalArgumentException("Project plugin scope is incomplete")
            val items = fetchAllProject(normalizedScope.projectId)
            val cacheScope = normalizedScope.toCacheScope()
            val key = cacheScope.storageKey()
            keyValueStore.putString(key, AgentPluginCache(cacheScope, items).toJson())
            items
        }

    override suspend fun loadResources(scope: AgentPluginResourceScope): AgentPluginResourcePackage {
        return loadResources(scope, summary = null)
    }

    /**
     * Runs without the mutex because it never touches the cache. The summary is the plugin from a
     * list call, when there is one, and supplies fallbacks for draft data.
     */
    private suspend fun loadResources(
        scope: AgentPluginResourceScope,
        summary: AgentPlugin?,
    ): AgentPluginResourcePackage {
        // Throws if the plugin id is not all digits or if the Draft/Release scope rules fail,
        // before any request is sent.
        val normalizedScope = scope.normalized()
        val response =
            api.getPluginResources(
                PluginGetPluginResourcesRequest(
                    pluginID = normalizedScope.pluginId,
                    state = normalizedScope.state.toApi(),
                    agentId = normalizedScope.agentId,
                    projectId = normalizedScope.projectId,
                ),
            ).getOrThrow()
        val data = response.data
        // A missing code also fails the check, because null is not equal to 0.0, and the message
        // then reads "code=unknown".
        if (response.code != 0.0 || data == null) {
            error(response.msg ?: "Plugin resources business error: code=${response.code ?: "unknown"}")
        }
        // Guards against a response for a different plugin or state being used as this one.
        check(data.pluginId?.trim() == normalizedScope.pluginId) {
            "Plugin resources do not match the requested plugin"
        }
        check(data.state == normalizedScope.state.toApi()) {
            "Plugin resources do not match the requested state"
        }
        // A draft with no snapshot timestamp is built entirely from the list summary. Its manifest
        // and resources must both be present, or the call throws.
        if (
            normalizedScope.state == AgentPluginResourceState.Draft &&
            data.updatedAt == null &&
            summary != null
        ) {
            return AgentPluginResourcePackage(
                pluginId = normalizedScope.pluginId,
                state = normalizedScope.state,
                releaseId = summary.releaseId,
                updatedAt = null,
                manifestJson =
                    summary.manifestJson
                        ?: error("Plugin list is missing Manifest"),
                resourcesJson =
                    summary.resourcesJson
                        ?: error("Plugin list is missing Resources"),
            )
        }
        // Draft loads must carry a parseable version. Release loads may leave updatedAt null.
        val version =
            data.updatedAt.pluginResourceUpdatedAtOrNull()
                ?: if (normalizedScope.state == AgentPluginResourceState.Draft) {
                    error("Draft plugin resources are missing a snapshot version")
                } else {
                    null
                }
        // The response manifest wins, then the summary's, and with neither the call throws.
        val manifest =
            data.manifest.resourceObjectOrNull()?.toWireJson()
                ?: summary?.manifestJson
                ?: error("Plugin resources are missing Manifest")
        return AgentPluginResourcePackage(
            pluginId = normalizedScope.pluginId,
            state = normalizedScope.state,
            releaseId =
                if (normalizedScope.state == AgentPluginResourceState.Draft && summary != null) {
                    summary.releaseId
                } else {
                    data.releaseId?.trim()?.takeIf { it.isValidInt64() }
                },
            updatedAt = version,
            manifestJson = manifest,
            resourcesJson = data.resourcePackage().toWireJson(),
        )
    }

    /**
     * Both ids are trimmed and must be all digits, or an IllegalArgumentException is thrown before
     * any request.
     */
    override suspend fun installAndConfirm(
        agentId: String,
        pluginId: String,
    ) {
        val normalizedAgentId = agentId.requireInt64("agent_id")
        val normalizedPluginId = pluginId.requireInt64("plugin_id")
        val response =
            api.addPluginsToAgent(
                PluginAddPluginsToAgentRequest(
                    agentId = normalizedAgentId,
                    items =
                        listOf(
                            PluginPluginAddItem(
                                pluginId = normalizedPluginId,
                                source = "my_plugins",
                            ),
                        ),
                ),
            ).getOrThrow()
        // Any non-zero or missing code fails the call with the server message, or the built-in one
        // when the server sends none.
        if (response.code != 0.0) {
            error(response.msg ?: "插件添加失败")
        }
        // The add call's success is not taken as proof. The binding is read back, and a missing or
        // false entry for this agent throws.
        val bindings =
            getAgentPluginBindings(
                pluginId = normalizedPluginId,
                agentIds = listOf(normalizedAgentId),
            )
        check(bindings[normalizedAgentId] == true) {
            "插件添加结果未确认，请稍后重试"
        }
        // The cached lists are cleared only after the binding is confirmed, so a failed install
        // leaves them intact.
        mutex.withLock { removeAgentPluginCaches(normalizedAgentId) }
    }

    override suspend fun prepareRuntimePackage(
        plugin: AgentPlugin,
        resourceScope: AgentPluginResourceScope,
    ): AgentPluginRuntimePackage {
        // A plugin without a resource state is treated as Release, and the resource scope must
        // name the same plugin id and state.
        val requestedState = plugin.resourceState ?: AgentPluginResourceState.Release
        require(
            resourceScope.pluginId.trim() == plugin.id &&
                resourceScope.state == requestedState,
        ) { "Plugin runtime resource scope does not match the selected plugin" }
        val cachedManifest = plugin.manifestJson
        val cachedResources = plugin.resourcesJson
        // A Release plugin that already carries both manifest and resources JSON from the list
        // skips the network. Every other case calls loadResources with the plugin as the fallback
        // summary.
        val resources =
            if (
                requestedState == AgentPluginResourceState.Release &&
                cachedManifest != null &&
                cachedResources != null
            ) {
                AgentPluginResourcePackage(
                    pluginId = plugin.id,
                    state = requestedState,
                    releaseId = plugin.releaseId,
                    updatedAt = null,
                    manifestJson = cachedManifest,
                    resourcesJson = cachedResources,
                )
            } else {
                loadResources(resourceScope, plugin)
            }
        return resolveAgentPluginRuntimePackage(
            plugin = plugin,
            resources = resources,
        )
    }

    /**
     * Matching ignores case and surrounding whitespace, so "  My_Plugin " matches a manifest named
     * "my_plugin".
     */
    override suspend fun resolvePluginIdByManifestName(manifestName: String): String {
        val expectedName =
            manifestName
                .trim()
                .lowercase()
        require(expectedName.isNotBlank()) { "Plugin manifest name is empty" }
        var cursor: String? = null
        val seenCursors = mutableSetOf<String>()
        // The loop reads at most 20 pages of 100 entries, which is 2,000 plugins, before failing.
        repeat(20) {
            val response =
                accountApi.listMyPlugins(
                    PluginListMyPluginsRequest(
                        cursor = cursor,
                        limit = 100.0,
                        includeBuiltinPlugins = true,
                    ),
                ).getOrThrow()
            val data = response.data
            if (response.code != 0.0 || data == null) {
                error(response.msg ?: "ListMyPlugins business error: code=${response.code ?: "unknown"}")
            }
            // Only the first match on a page is tried. If its plugin id is not all digits, the
            // search goes on to the next page.
            data.items.orEmpty().firstOrNull { summary ->
                summary.manifestName?.trim()?.lowercase() == expectedName
            }?.pluginId?.trim()?.takeIf { it.isValidInt64() }?.let { return it }
            val next = data.nextCursor?.trim().orEmpty()
            // Running out of pages without a match throws with the built-in message.
            if (data.hasMore != true || next.isBlank()) {
                error("当前账号未找到可用插件，请先安装插件")
            }
            // A cursor seen before would start a loop over the same pages, so it fails the call.
            if (!seenCursors.add(next)) {
                error("ListMyPlugins returned a repeated cursor")
            }
            cursor = next
        }
        error("ListMyPlugins exceeded the page limit")
    }

    override suspend fun getAgentPluginBindings(
        pluginId: String,
        agentIds: List<String>,
    ): Map<String, Boolean> {
        val normalizedPluginId = pluginId.requireInt64("plugin_id")
        // Duplicate ids collapse, for example ["7", " 7"] becomes ["7"]. An empty list returns
        // without a request.
        val normalizedAgentIds = agentIds.map { it.requireInt64("agent_id") }.distinct()
        if (normalizedAgentIds.isEmpty()) return emptyMap()
        val response =
            api.mGetAgentPluginBindings(
                PluginFrontMGetAgentPluginBindingsRequest(
                    pluginId = normalizedPluginId,
                    agentIds = normalizedAgentIds,
                ),
            ).getOrThrow()
        val data = response.data
        if (response.code != 0.0 || data == null) {
            error(response.msg ?: "获取 Agent 插件安装状态失败")
        }
        // Result rows with a blank or non-digit agent id are skipped. If an id appears twice, the
        // last row wins in toMap.
        val explicitBindings =
            data.results.orEmpty()
                .mapNotNull { result ->
                    result.agentId
                        ?.trim()
                        ?.takeIf { it.isValidInt64() }
                        ?.let { id -> id to (result.isBound == true) }
                }
                .toMap()
        // Available agent ids are only consulted when no explicit binding results came back.
        val fallbackBoundIds =
            if (explicitBindings.isEmpty()) {
                data.availableAgentIds.orEmpty()
                    .map { it.trim() }
                    .filter { it.isValidInt64() }
                    .toSet()
            } else {
                emptySet()
            }
        // With ids 5 and 6, an explicit result of only 5 bound gives {5=true, 6=false}. No
        // explicit results and available ids ["6"] give {5=false, 6=true}.
        return normalizedAgentIds.associateWith { id ->
            explicitBindings[id] ?: (id in fallbackBoundIds)
        }
    }

    /**
     * Pages of 100 follow the cursor until hasMore is not true or the cursor is blank. Then
     * duplicates by id are removed, keeping the first.
     */
    private suspend fun fetchAll(agentId: String): List<AgentPlugin> {
        val result = mutableListOf<AgentPlugin>()
        var cursor: String? = null
        val seenCursors = mutableSetOf<String>()
        repeat(20) {
            val response =
                api.listAgentPlugins(
                    PluginListAgentPluginsRequest(
                        agentId = agentId,
                        cursor = cursor,
                        limit = 100.0,
                    ),
                ).getOrThrow()
            val data = response.data
            if (response.code != 0.0 || data == null) {
                error("ListAgentPlugins business error: code=${response.code ?: "unknown"}")
            }
            // Summaries that lack an id, a release id or a manifest name are dropped silently.
            data.items.orEmpty().forEach { summary ->
                val plugin = summary.toDomain()
                if (plugin != null) result.add(plugin)
            }
            val next = data.nextCursor?.trim().orEmpty()
            if (data.hasMore != true || next.isBlank()) {
                return result.distinctBy { it.id }
            }
            if (!seenCursors.add(next)) error("ListAgentPlugins returned a repeated cursor")
            cursor = next
        }
        // Reached only when all 20 pages had more data after them.
        error("ListAgentPlugins exceeded the page limit")
    }

    /**
     * Same paging as fetchAll. The request also asks for components, and each item wraps its
     * plugin summary, so an item without one is skipped.
     */
    private suspend fun fetchAllProject(projectId: String): List<AgentPlugin> {
        val result = mutableListOf<AgentPlugin>()
        var cursor: String? = null
        val seenCursors = mutableSetOf<String>()
        repeat(20) {
            val response =
                api.listProjectPlugins(
                    PluginListProjectPluginsRequest(
                        projectId = projectId,
                        cursor = cursor,
                        limit = 100.0,
                        includeComponents = true,
                    ),
                ).getOrThrow()
            val data = response.data
            if (response.code != 0.0 || data == null) {
                error("ListProjectPlugins business error: code=${response.code ?: "unknown"}")
            }
            result += data.items.orEmpty().mapNotNull { item -> item.plugin?.toDomain() }
            val next = data.nextCursor?.trim().orEmpty()
            if (data.hasMore != true || next.isBlank()) return result.distinctBy { it.id }
            if (!seenCursors.add(next)) error("ListProjectPlugins returned a repeated cursor")
            cursor = next
        }
        error("ListProjectPlugins exceeded the page limit")
    }

    /**
     * Callers must hold the mutex. The agent's key set leaves the map first, so a later load
     * registers keys again.
     */
    private suspend fun removeAgentPluginCaches(agentId: String) {
        cacheKeysByAgentId.remove(agentId).orEmpty().forEach { key -> keyValueStore.remove(key) }
    }
}

/**
 * Trims the value and requires digits only. On failure it throws IllegalArgumentException with a
 * message that names the field.
 */
internal fun String.requireInt64(fieldName: String): String =
    trim().takeIf { it.isValidInt64() }
        ?: throw IllegalArgumentException("$fieldName \u53c2\u6570\u4e0d\u5408\u6cd5")

// Only checks for a non-empty run of digits.
internal fun String.isValidInt64(): Boolean = isNotEmpty() && all { it.isDigit() }

/**
 * Trimming happens before the blank check, and a blank organization becomes null, so " " and null
 * give the same storage key.
 */
private fun AgentPluginScope.normalizedOrNull(): AgentPluginScope? {
    val accountId = accountId.trim()
    val agentId = agentId.trim()
    if (accountId.isBlank() || agentId.isBlank()) return null
    return AgentPluginScope(
        accountId = accountId,
        organizationId = organizationId?.trim()?.takeIf(String::isNotBlank),
        agentId = agentId,
    )
}

private fun ProjectPluginScope.normalizedOrNull(): ProjectPluginScope? {
    val accountId = accountId.trim()
    val projectId = projectId.trim()
    if (accountId.isBlank() || projectId.isBlank()) return null
    return ProjectPluginScope(
        accountId,
        organizationId?.trim()?.takeIf(String::isNotBlank),
        projectId,
    )
}

/**
 * Draft needs exactly one of agent and project, so both or neither throws. Release must carry
 * neither. Any id that is present must be digits only.
 */
internal fun AgentPluginResourceScope.normalized(): AgentPluginResourceScope {
    val accountId = accountId.trim()
    val pluginId = pluginId.requireInt64("plugin_id")
    val agentId = agentId?.trim()?.takeIf(String::isNotBlank)
    val projectId = projectId?.trim()?.takeIf(String::isNotBlank)
    require(!accountId.isBlank()) { "Plugin resource account scope is incomplete" }
    when (state) {
        AgentPluginResourceState.Draft -> require((agentId == null) != (projectId == null)) {
            "Draft plugin resources require exactly one Agent or Project scope"
        }
        AgentPluginResourceState.Release -> require(agentId == null && projectId == null) {
            "Release plugin resources must not carry a Draft scope"
        }
    }
    return copy(
        accountId = accountId,
        organizationId = organizationId?.trim()?.takeIf(String::isNotBlank),
        pluginId = pluginId,
        agentId = agentId?.requireInt64("agent_id"),
        projectId = projectId?.requireInt64("project_id"),
    )
}

internal fun AgentPluginResourceState.toApi(): PluginPluginResourceState = when (this) {
    AgentPluginResourceState.Draft -> PluginPluginResourceState.DRAFT
    AgentPluginResourceState.Release -> PluginPluginResourceState.RELEASE
}

/**
 * The prefix keeps a project's cache key apart from an agent with the same digits. Project 7
 * becomes agent id "project:7".
 */
internal fun ProjectPluginScope.toCacheScope(): AgentPluginScope = AgentPluginScope(
    accountId = accountId,
    organizationId = organizationId,
    agentId = "project:$projectId",
)

/**
 * Account "a1" with no organization and agent "42" gives "agent-plugin-cache:v1:a1:personal:42".
 */
internal fun AgentPluginScope.storageKey(): String =
    listOf(CacheKeyPrefix, accountId, organizationId ?: "personal", agentId).joinToString(":")

/**
 * Serializes a value tree to compact JSON text. Int64 numbers are written from their string as-is,
 * and object fields keep their map's iteration order.
 */
private fun BamValue.toWireJson(): String = when (this) {
    BamValue.NullValue -> "null"
    is BamValue.BooleanValue -> value.toString()
    is BamValue.NumberValue -> value.toString()
    is BamValue.Int64NumberValue -> value
    is BamValue.StringValue -> jsonQuoted(value)
    is BamValue.ArrayValue -> values.joinToString(separator = ",", prefix = "[", postfix = "]") { it.toWireJson() }
    is BamValue.ObjectValue -> fields.entries.joinToString(separator = ",", prefix = "{", postfix = "}") { (key, value) ->
        "${jsonQuoted(key)}:${value.toWireJson()}"
    }
}

private fun Map<String, BamValue>.toWireJson(): String = BamValue.ObjectValue(this).toWireJson()

/**
 * Returns null when the id, release id or manifest name is blank after trimming. A blank display
 * name falls back to the manifest name, so display "" with manifest "weather" gives "weather".
 */
private fun PluginPluginSummary.toDomain(): AgentPlugin? {
    val id = pluginId?.trim().orEmpty()
    val releaseId = releaseId?.trim().orEmpty()
    val manifestName = manifestName?.trim().orEmpty()
    val displayName = displayName?.trim().orEmpty().ifBlank { manifestName }
    if (
        id.isBlank() ||
        releaseId.isBlank() ||
        manifestName.isBlank()
    ) return null

    return AgentPlugin(
        id = id,
        releaseId = releaseId,
        manifestName = manifestName,
        displayName = displayName,
        description = description?.trim().orEmpty().ifBlank { null },
        iconUrl = iconUrl?.trim().orEmpty().ifBlank { null },
        version = version?.trim().orEmpty(),
        originType = source?.originType?.trim().orEmpty().ifBlank { null },
        sourceType = source?.sourceType?.trim().orEmpty().ifBlank { null },
        resourceState = resourceState?.toDomain(),
        manifestJson = componentSummary?.manifest?.toWireJson(),
        resourcesJson = componentSummary?.resources?.toWireJson(),
        panels = normalizePanels(componentSummary?.manifest, componentSummary?.panels.orEmpty()),
    )
}

/**
 * Panels listed in the manifest set the order and count, and panel summaries only add detail. When
 * the manifest lists none, every summary key becomes a panel of its own.
 */
private fun normalizePanels(
    manifest: Map<String, BamValue>?,
    summaries: List<PluginPluginPanelSummary>,
): List<AgentPluginPanel> {
    // Summaries with a blank panel key are dropped. With a repeated key, the last one wins.
    val detailsById = summaries.mapNotNull { panel ->
        val id = panel.panelKey?.trim().orEmpty()
        id.takeIf(String::isNotBlank)?.to(panel)
    }.toMap()
    val metadata = manifest.readManifestPanels().ifEmpty {
        detailsById.keys.map { ManifestPanelMetadata(id = it) }
    }

    return metadata.map { item ->
        val detail = detailsById[item.id]
        // Summary text wins over the manifest's. The display name falls back to the panel id, and
        // a missing resource URI becomes an empty string.
        AgentPluginPanel(
            id = item.id,
            displayName = detail?.displayName.normalizedText() ?: item.displayName ?: item.id,
            description = detail?.description.normalizedText(),
            iconUrl = detail?.iconUrl.normalizedText(),
            resourceUri = detail?.resourceUri.normalizedText() ?: item.resourceUri.orEmpty(),
            displayOrder = detail?.displayOrder?.toInt(),
            runtime = item.runtime,
            placement = item.placement,
            directoryVisible = item.directoryVisible,
            icon = item.icon,
        )
    }
}

/**
 * Reads the panels array under "extensions", trying two extension keys in turn. Entries that are
 * not objects or have no id are skipped.
 */
private fun Map<String, BamValue>?.readManifestPanels(): List<ManifestPanelMetadata> {
    val extensions = this?.get("extensions").objectFields() ?: return emptyList()
    val plugin = extensions["cn.coze.plugin"].objectFields()
        ?: extensions["coze_plugin"].objectFields()
        ?: return emptyList()
    return ((plugin["panels"] as? BamValue.ArrayValue)?.values.orEmpty()).mapNotNull { panel ->
        val item = panel.objectFields() ?: return@mapNotNull null
        val id = item.stringValue("id") ?: return@mapNotNull null
        ManifestPanelMetadata(
            id = id,
            displayName = item.stringValue("name"),
            icon = item.stringValue("icon"),
            resourceUri = item.stringValue("resourceUri") ?: item.stringValue("resource_uri"),
            runtime = item["runtime"].mobileRuntime(),
            placement = item.stringValue("placement"),
            directoryVisible = (item["directoryVisible"] as? BamValue.BooleanValue)?.value,
        )
    }
}

private fun BamValue?.objectFields(): Map<String, BamValue>? = (this as? BamValue.ObjectValue)?.fields

private fun Map<String, BamValue>.stringValue(name: String): String? =
    (this[name] as? BamValue.StringValue)?.value.normalizedText()

/**
 * A runtime is either a plain string or an object, where "mobile" is preferred over "default". For
 * example {"default":"web"} gives "web".
 */
private fun BamValue?.mobileRuntime(): String? = when (this) {
    is BamValue.StringValue -> value.normalizedText()
    is BamValue.ObjectValue -> fields.stringValue("mobile") ?: fields.stringValue("default")
    else -> null
}

/**
 * Trims and maps blank or null to null, so "  " becomes null and " a " becomes "a".
 */
private fun String?.normalizedText(): String? = this?.trim().orEmpty().ifBlank { null }

internal fun DataJsonValue.ObjectValue.toAgentPluginCache(): AgentPluginCache? {
    val version = longValue("version")
    // Any version other than CacheVersion makes the entry unreadable, and loadCached then deletes
    // it.
    if (version != CacheVersion) return null
    val accountId = stringValue("accountId") ?: return null
    val agentId = stringValue("agentId") ?: return null
    // Read raw, without the helper used for the other keys, so a JSON null here gives a null
    // organization.
    val organizationId = (fields["organizationId"] as? DataJsonValue.StringValue)?.value
    // Items that fail to decode are dropped, and a missing array yields an empty list.
    val items = arrayValue("items")?.objectValues()?.mapNotNull { item ->
        item.toAgentPlugin()
    }
    return AgentPluginCache(
        scope = AgentPluginScope(
            accountId = accountId,
            organizationId = organizationId,
            agentId = agentId,
        ),
        items = items.orEmpty(),
    )
}

/**
 * Decodes one stored plugin. A missing id, release id, manifest name or display name drops the
 * whole item.
 */
private fun DataJsonValue.ObjectValue.toAgentPlugin(): AgentPlugin? {
    val id = stringValue("id") ?: return null
    val releaseId = stringValue("releaseId") ?: return null
    val manifestName = stringValue("manifestName") ?: return null
    val displayName = stringValue("displayName") ?: return null
    val description = nullableString("description")
    val iconUrl = nullableString("iconUrl")
    val version = nullableString("pluginVersion").orEmpty()
    val originType = nullableString("originType")
    val sourceType = nullableString("sourceType")
    // The state name must match an enum entry exactly, as written by the encoder. Any other text
    // decodes as null.
    val resourceState = nullableString("resourceState")?.toResourceState()
    val manifestJson = nullableString("manifestJson")
    val resourcesJson = nullableString("resourcesJson")
    val panels = arrayValue("panels")?.objectValues()?.mapNotNull { item ->
        item.toAgentPluginPanel()
    }

    return AgentPlugin(
        id = id,
        releaseId = releaseId,
        manifestName = manifestName,
        displayName = displayName,
        description = description,
        iconUrl = iconUrl,
        version = version,
        originType = originType,
        sourceType = sourceType,
        resourceState = resourceState,
        manifestJson = manifestJson,
        resourcesJson = resourcesJson,
        panels = panels.orEmpty(),
    )
}

/**
 * A stored panel needs an id, a display name and a resource URI, or it is dropped.
 */
private fun DataJsonValue.ObjectValue.toAgentPluginPanel(): AgentPluginPanel? {
    val id = stringValue("id") ?: return null
    val displayName = stringValue("displayName") ?: return null
    val resourceUri = nullableString("resourceUri") ?: return null
    return AgentPluginPanel(
        id = id,
        displayName = displayName,
        description = nullableString("description"),
        iconUrl = nullableString("iconUrl"),
        resourceUri = resourceUri,
        displayOrder = longValue("displayOrder")?.toInt(),
        runtime = nullableString("runtime"),
        placement = nullableString("placement"),
        directoryVisible = (fields["directoryVisible"] as? DataJsonValue.BooleanValue)?.value,
        icon = nullableString("icon"),
    )
}

/**
 * Returns only JSON strings. JSON null, numbers and missing keys all give null.
 */
private fun DataJsonValue.ObjectValue.nullableString(name: String): String? =
    (fields[name] as? DataJsonValue.StringValue)?.value

private fun String.toResourceState(): AgentPluginResourceState? =
    AgentPluginResourceState.entries.firstOrNull { it.name == this }

/**
 * Key names and layout must match toAgentPluginCache and the two decoders below, or stored entries
 * stop loading.
 */
private fun AgentPluginCache.toJson(): String = buildString {
    append('{')
    appendJsonValue("version", CacheVersion.toString())
    appendJsonValue("accountId", jsonQuoted(scope.accountId))
    appendJsonValue("organizationId", scope.organizationId?.let(::jsonQuoted) ?: "null")
    appendJsonValue("agentId", jsonQuoted(scope.agentId))
    append(",\"items\":[")
    // Draft resources are not written to the cache.
    items
        .filterNot { it.resourceState == AgentPluginResourceState.Draft }
        .joinTo(this, separator = ",") { item -> item.toJson() }
    append("]}")
}

private fun AgentPlugin.toJson(): String = buildString {
    append('{')
    appendJsonValue("id", jsonQuoted(id))
    appendJsonValue("releaseId", jsonQuoted(releaseId))
    appendJsonValue("manifestName", jsonQuoted(manifestName))
    appendJsonValue("displayName", jsonQuoted(displayName))
    appendJsonValue("description", description?.let(::jsonQuoted) ?: "null")
    appendJsonValue("iconUrl", iconUrl?.let(::jsonQuoted) ?: "null")
    appendJsonValue("pluginVersion", jsonQuoted(version))
    appendJsonValue("originType", originType?.let(::jsonQuoted) ?: "null")
    appendJsonValue("sourceType", sourceType?.let(::jsonQuoted) ?: "null")
    appendJsonValue("resourceState", resourceState?.name?.let(::jsonQuoted) ?: "null")
    // The manifest and resources are stored as quoted JSON text inside a string. Reading back
    // through nullableString returns the exact original text.
    appendJsonValue("manifestJson", manifestJson?.let(::jsonQuoted) ?: "null")
    appendJsonValue("resourcesJson", resourcesJson?.let(::jsonQuoted) ?: "null")
    append(",\"panels\":[")
    panels.joinTo(this, separator = ",") { panel -> panel.toJson() }
    append("]}")
}

/**
 * Optional fields are written as JSON null, which the decoder reads back as null.
 */
private fun AgentPluginPanel.toJson(): String = buildString {
    append('{')
    appendJsonValue("id", jsonQuoted(id))
    appendJsonValue("displayName", jsonQuoted(displayName))
    appendJsonValue("description", description?.let(::jsonQuoted) ?: "null")
    appendJsonValue("iconUrl", iconUrl?.let(::jsonQuoted) ?: "null")
    appendJsonValue("resourceUri", jsonQuoted(resourceUri))
    appendJsonValue("displayOrder", displayOrder?.toString() ?: "null")
    appendJsonValue("runtime", runtime?.let(::jsonQuoted) ?: "null")
    appendJsonValue("placement", placement?.let(::jsonQuoted) ?: "null")
    appendJsonValue("directoryVisible", directoryVisible?.toString() ?: "null")
    appendJsonValue("icon", icon?.let(::jsonQuoted) ?: "null")
    append('}')
}

/**
 * Adds a comma unless the builder holds only "{" or ends in "[". So the first field after "{" gets
 * none, and each later field gets one.
 */
private fun StringBuilder.appendJsonValue(name: String, value: String) {
    if (length > 1 && last() != '[') append(',')
    append(jsonQuoted(name)).append(':').append(value)
}

private fun jsonQuoted(value: String): String = buildString {
    append('"')
    value.forEach { character ->
        when (character) {
            '\\' -> append("\\\\")
            '"' -> append("\\\"")
            '\b' -> append("\\b")
            '\u000C' -> append("\\f")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> if (character.code < 0x20) {
                append("\\u")
                append(character.code.toString(16).padStart(4, '0'))
            } else {
                append(character)
            }
        }
    }
    append('"')
}

private fun PluginPluginResourceState.toDomain(): AgentPluginResourceState = when (this) {
    PluginPluginResourceState.DRAFT -> AgentPluginResourceState.Draft
    PluginPluginResourceState.RELEASE -> AgentPluginResourceState.Release
}

/**
 * Part of every storage key, so entries written under another prefix are never looked up.
 */
private const val CacheKeyPrefix = "agent-plugin-cache:v1"

/**
 * Changing this value makes every stored list fail to decode, and each one is deleted on its next
 * load.
 */
private const val CacheVersion = 3L

private const val AgentPluginPageSize = 100

private const val MaxAgentPluginPages = 20

private const val PluginAddSource = "my_plugins"

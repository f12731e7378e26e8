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

class CozeAgentPluginRepository(
    private val api: CozeBaseAgentPluginsApi,
    private val keyValueStore: CozeKeyValueStore,
    private val accountApi: CozeBaseAgentPluginsApi = api,
) : AgentPluginRepository {
    /**
     * Serialises cache-key bookkeeping and key-value reads and writes. Resource loading runs
     * outside the lock.
     */
    private val mutex = Mutex()
    private val cacheKeysByAgentId = mutableMapOf<String, MutableSet<String>>()

    /**
     * An incomplete scope yields an empty list here, while refresh throws for the same input.
     */
    override suspend fun loadCached(scope: AgentPluginScope): List<AgentPlugin> =
        mutex.withLock {
            val normalizedScope = scope.normalizedOrNull() ?: return emptyList()
            val key = storageKey(normalizedScope)
            // The key is recorded even on a read-only load, so installAndConfirm can later clear
            // every key this instance has touched for the agent.
            cacheKeysByAgentId.getOrPut(normalizedScope.agentId) { mutableSetOf() }.add(key)
            val cached =
                keyValueStore.getString(key)?.parseDataJsonObjectOrNull()?.toAgentPluginCache()
            // A cached entry is returned only if its stored scope equals the requested one.
            // Otherwise the entry is deleted, so a mismatched or unparsable value never survives a
            // read.
            if (cached != null && cached.scope == normalizedScope) {
                cached.items
            } else {
                keyValueStore.remove(key)
                emptyList()
            }
        }

    override suspend fun refresh(scope: AgentPluginScope): List<AgentPlugin> =
        mutex.withLock {
            val normalizedScope =
                scope.normalizedOrNull()
                    ?: throw IllegalArgumentException("Agent plugin scope is incomplete")
            val items = fetchAll(normalizedScope.agentId)
            val key = storageKey(normalizedScope)
            cacheKeysByAgentId.getOrPut(normalizedScope.agentId) { mutableSetOf() }.add(key)
            keyValueStore.putString(key, AgentPluginCache(normalizedScope, items).toJson())
            items
        }

    /**
     * Project lists share the agent cache path through toCacheScope, so the same scope-equality
     * check applies.
     */
    override suspend fun loadProjectCached(scope: ProjectPluginScope): List<AgentPlugin> {
        return loadCached(scope.toCacheScope())
    }

    override suspend fun refreshProject(scope: ProjectPluginScope): List<AgentPlugin> =
        mutex.withLock {
            val normalizedScope =
                scope.normalizedOrNull()
                    ?: throw IllegalArgumentException("Project plugin scope is incomplete")
            val items = fetchAllProject(normalizedScope.projectId)
            val cacheScope = normalizedScope.toCacheScope()
            val key = storageKey(cacheScope)
            keyValueStore.putString(key, AgentPluginCache(cacheScope, items).toJson())
            items
        }

    override suspend fun loadResources(scope: AgentPluginResourceScope): AgentPluginResourcePackage {
        return loadResources(scope, summary = null)
    }

    private suspend fun loadResources(
        scope: AgentPluginResourceScope,
        summary: AgentPlugin?,
    ): AgentPluginResourcePackage {
        val normalizedScope = scope.normalized()
        val response =
            api.getPluginResources(
                PluginGetPluginResourcesRequest(
                    pluginId = normalizedScope.pluginId,
                    state = normalizedScope.state.toApi(),
                    agentId = normalizedScope.agentId,
                    projectId = normalizedScope.projectId,
                ),
            ).getOrThrow()
        val data = response.data
        // Response codes arrive as Double, so success is compared against 0.0.
        if (response.code != 0.0 || data == null) {
            error(response.msg ?: "Plugin resources business error: code=${response.code ?: "unknown"}")
        }
        // Rejects a response for a different plugin or state rather than caching or using it under
        // the requested scope.
        check(data.pluginId?.trim() == normalizedScope.pluginId) {
            "Plugin resources do not match the requested plugin"
        }
        check(data.state == normalizedScope.state.toApi()) {
            "Plugin resources do not match the requested state"
        }
        // For a Draft response with no updatedAt, the list summary supplies manifest, resources
        // and releaseId. It fails if the summary lacks either JSON.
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
        // Draft resources must carry a parseable version. Release may proceed with a null
        // updatedAt.
        val version =
            data.updatedAt.pluginResourceUpdatedAtOrNull()
                ?: if (normalizedScope.state == AgentPluginResourceState.Draft) {
                    error("Draft plugin resources are missing a snapshot version")
                } else {
                    null
                }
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
                    plugins =
                        listOf(
                            PluginPluginAddItem(
                                id = normalizedPluginId,
                                module = "my_plugins",
                            ),
                        ),
                ),
            ).getOrThrow()
        if (response.code != 0.0) {
            error(response.msg ?: "插件添加失败")
        }
        val bindings =
            getAgentPluginBindings(
                pluginId = normalizedPluginId,
                agentIds = listOf(normalizedAgentId),
            )
        // The add call reporting code 0 is not taken as success. The binding is read back, and an
        // agent missing from the result map counts as not bound.
        check(bindings[normalizedAgentId] == true) {
            "插件添加结果未确认，请稍后重试"
        }
        // Clearing happens only after the binding is confirmed. A failed add or an unconfirmed
        // binding throws first and leaves the cached lists in place.
        mutex.withLock { removeAgentPluginCaches(normalizedAgentId) }
    }

    override suspend fun prepareRuntimePackage(
        plugin: AgentPlugin,
        resourceScope: AgentPluginResourceScope,
    ): AgentPluginRuntimePackage {
        // A plugin with no resource state is treated as Release, and the scope must match that
        // default.
        val requestedState = plugin.resourceState ?: AgentPluginResourceState.Release
        require(
            resourceScope.pluginId.trim() == plugin.id &&
                resourceScope.state == requestedState,
        ) { "Plugin runtime resource scope does not match the selected plugin" }
        val cachedManifest = plugin.manifestJson
        val cachedResources = plugin.resourcesJson
        // Release plugins that already carry both manifest and resources skip the network. Draft
        // always reloads.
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
            resourcePackage = resources,
        )
    }

    override suspend fun resolvePluginIdByManifestName(manifestName: String): String {
        val expectedName =
            manifestName
                .trim()
                .lowercase()
        require(expectedName.isNotBlank()) { "Plugin manifest name is empty" }
        var cursor: String? = null
        val seenCursors = mutableSetOf<String>()
        // At most 20 pages of 100 are scanned, so 2,000 plugins. A repeated cursor or exceeding
        // the cap throws instead of looping.
        repeat(20) {
            val response =
                accountApi.listMyPlugins(
                    PluginListMyPluginsRequest(
                        ascOrder = true,
                        cursor = cursor,
                        limit = 100.0,
                        isBuiltinSystem = true,
                        isBotListPluginInfo = true,
                    ),
                ).getOrThrow()
            val data = response.data
            if (response.code != 0.0 || data == null) {
                error(response.msg ?: "ListMyPlugins business error: code=${response.code ?: "unknown"}")
            }
            // Names match after trimming and lowercasing. A match whose pluginId is not a valid
            // int64 is skipped and paging continues.
            data.items.orEmpty().firstOrNull { summary ->
                summary.manifestName?.trim()?.lowercase() == expectedName
            }?.pluginId?.trim()?.takeIf { it.isValidInt64() }?.let { return it }
            val next = data.nextCursor?.trim().orEmpty()
            // Running out of pages without a match is reported as no usable plugin for the
            // account.
            if (data.hasMore != true || next.isBlank()) {
                error("当前账号未找到可用插件，请先安装插件")
            }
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
        val normalizedAgentIds = agentIds.map { it.requireInt64("agent_id") }.distinct()
        // Duplicate agent ids collapse, and an empty list returns without a request.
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
        // Every requested id gets an entry. Explicit results win; ids missing from them are bound
        // only if listed in the fallback set, which is empty whenever any explicit result exists.
        return normalizedAgentIds.associateWith { id ->
            explicitBindings[id] ?: (id in fallbackBoundIds)
        }
    }

    private suspend fun fetchAll(agentId: String): List<AgentPlugin> {
        val result = mutableListOf<AgentPlugin>()
        var cursor: String? = null
        val seenCursors = mutableSetOf<String>()
        repeat(20) {
            val response =
                api.listAgentPlugins(
                    PluginListAgentPluginsRequest(
                        agentId = agentId,
                        status = "enabled",
                        cursor = cursor,
                        limit = 100.0,
                        ascOrder = true,
                        isBotListPluginInfo = true,
                    ),
                ).getOrThrow()
            val data = response.data
            if (response.code != 0.0 || data == null) {
                error("ListAgentPlugins business error: code=${response.code ?: "unknown"}")
            }
            data.items.orEmpty().forEach { summary ->
                val plugin = summary.toDomain()
                if (plugin != null) result.add(plugin)
            }
            val next = data.nextCursor?.trim().orEmpty()
            if (data.hasMore != true || next.isBlank()) {
                // Duplicates across pages keep the first occurrence by id.
                return result.distinctBy { it.id }
            }
            if (!seenCursors.add(next)) error("ListAgentPlugins returned a repeated cursor")
            cursor = next
        }
        error("ListAgentPlugins exceeded the page limit")
    }

    private suspend fun fetchAllProject(projectId: String): List<AgentPlugin> {
        val result = mutableListOf<AgentPlugin>()
        var cursor: String? = null
        val seenCursors = mutableSetOf<String>()
        repeat(20) {
            val response =
                api.listProjectPlugins(
                    PluginListProjectPluginsRequest(
                        projectId = projectId,
                        status = "enabled",
                        cursor = cursor,
                        limit = 100.0,
                        shouldGetCapabilityInfo = true,
                    ),
                ).getOrThrow()
            val data = response.data
            if (response.code != 0.0 || data == null) {
                error("ListProjectPlugins business error: code=${response.code ?: "unknown"}")
            }
            result += data.items.orEmpty().mapNotNull { item -> item.plugin?.toDomain() }
            val next = data.nextCursor?.trim().orEmpty()
            // Same paging rules as fetchAll: 20 pages maximum, repeated cursors rejected, first
            // occurrence kept.
            if (data.hasMore != true || next.isBlank()) return result.distinctBy { it.id }
            if (!seenCursors.add(next)) error("ListProjectPlugins returned a repeated cursor")
            cursor = next
        }
        error("ListProjectPlugins exceeded the page limit")
    }

    private suspend fun removeAgentPluginCaches(agentId: String) {
        // Removing the map entry drops the recorded keys too, so a later clear for the same agent
        // touches only keys added since.
        cacheKeysByAgentId.remove(agentId).orEmpty().forEach { key -> keyValueStore.remove(key) }
    }
}

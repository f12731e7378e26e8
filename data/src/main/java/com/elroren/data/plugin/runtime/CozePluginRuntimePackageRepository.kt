/*
 * Keeps a catalog of plugin runtime packages for each account and scope. Cached records are read
 * from a key-value store. A refresh pages through the remote list endpoints, maps each summary
 * into a domain package, and writes back only the released records. The active account generation,
 * its epoch, the latest refresh sequence per scope and the running refresh jobs are all read and
 * changed under one mutex. As a result, a generation change cancels in-flight refreshes, and a
 * result that finishes after its generation or sequence has moved on ends in a
 * CancellationException. Rejected items are reported to the observer and dropped instead of
 * failing the whole call.
 */
package com.elroren.data.plugin.runtime

import com.elroren.api.toJsonByteArray
import com.elroren.api.coze_base_agent_plugins.CozeBaseAgentPluginsApi
import com.elroren.api.coze_base_agent_plugins.PluginGetPluginResourcesRequest
import com.elroren.api.coze_base_agent_plugins.PluginListAgentPluginsRequest
import com.elroren.api.coze_base_agent_plugins.PluginListMyPluginsRequest
import com.elroren.api.coze_base_agent_plugins.PluginListProjectPluginsRequest
import com.elroren.api.coze_base_agent_plugins.PluginPluginResourceState
import com.elroren.api.coze_base_agent_plugins.PluginPluginSummary
import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.domain.plugin.runtime.PluginPackageSelector
import com.elroren.domain.plugin.runtime.PluginResourceState
import com.elroren.domain.plugin.runtime.PluginRuntimeBoundAgent
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.domain.plugin.runtime.PluginRuntimePackageRepository
import com.elroren.domain.plugin.runtime.PluginRuntimePackageSource
import com.elroren.domain.plugin.runtime.PluginRuntimeReleasePackageRepository
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import com.elroren.api.BamValue
import com.elroren.api.coze_base_agent_plugins.PluginGetPluginResourcesData
import com.elroren.domain.plugin.runtime.PluginRuntimeOriginType
import com.elroren.domain.plugin.runtime.PluginRuntimeSourceType
import kotlin.enums.enumEntries
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * accountApi serves account-scope listing only when the context has no organization id. Every
 * other request goes through api.
 */
class CozePluginRuntimePackageRepository(
    private val api: CozeBaseAgentPluginsApi,
    private val keyValueStore: CozeKeyValueStore,
    private val accountApi: CozeBaseAgentPluginsApi = api,
    private val parser: PluginRuntimePackageParser = PluginRuntimePackageParser(),
    private val rejectionObserver: PluginRuntimePackageRejectionObserver =
        PluginRuntimePackageRejectionObserver {},
) : PluginRuntimePackageRepository, PluginRuntimeReleasePackageRepository {
    // Holds the generation value of the last activated context and is null before the first call.
    // activate and beginRefresh compare it with context.generation() to decide whether all scope
    // state must be reset.
    private var activeGeneration: CatalogGeneration? = null

    // Increases by one on every generation switch, so a caller holding an older epoch can detect a
    // switch even if the generation later returns to its old value. For example, A then B then A
    // leaves activeGeneration equal to A while the epoch has moved from 1 to 3.
    private var generationEpoch = 0L

    // A single counter shared by all scopes, so each beginRefresh gets a unique, increasing
    // sequence number.
    private var refreshSequence = 0L

    private val generationMutex = Mutex()

    // Maps a scope key to the sequence of the newest refresh started for it. checkRefresh rejects
    // any token whose sequence no longer matches. This map is cleared on a generation switch.
    private val latestRefreshByScope = mutableMapOf<String, Long>()

    // Records the job of the running refresh per scope, so a newer refresh for the same scope, or
    // a generation switch, can cancel it.
    private val refreshJobsByScope = mutableMapOf<String, ActiveRefresh>()

    // Returns an empty list when the key is absent, the JSON fails to parse, or the cache belongs
    // to another context. In the last two cases the stored entry is also removed. Every path ends
    // with a generation check, so a switch during the read surfaces as a cancellation.
    override suspend fun loadCached(context: PluginCatalogContext): List<PluginRuntimePackage> {
        val normalized = context.normalized()
        val epoch = activate(normalized)
        val key = normalized.storageKey()
        val json = keyValueStore.getString(key)
            ?: return emptyListAfterGenerationCheck(normalized, epoch)
        // CancellationException is caught first and rethrown, so coroutine cancellation is not
        // mistaken for a corrupt cache and the entry is not deleted.
        val cache = try {
            CatalogCache.parse(json)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            removeCorruptedCache(key)
            null
        }
        // A cache whose stored stable context differs from the current one is treated like
        // corruption and removed, so records from another scope or account are never returned.
        if (cache == null || cache.context != normalized.stableContext()) {
            removeCorruptedCache(key)
            return emptyListAfterGenerationCheck(normalized, epoch)
        }
        // Records that fail to map are reported and skipped. distinctBy keeps the first record for
        // each plugin id.
        return cache.items
            .mapNotNull { record -> mapRecordOrNull(record, normalized.source) }
            .distinctBy { item -> item.identity.pluginId }
            .also { checkGeneration(normalized, epoch) }
    }

    override suspend fun refresh(context: PluginCatalogContext): List<PluginRuntimePackage> =
        refreshPackages(context).map { it.packageValue }

    /**
     * Fetches the scope's catalog, maps every summary and caches the released records.
     */
    private suspend fun refreshPackages(context: PluginCatalogContext): List<MappedPackage> {
        // beginRefresh registers this call as the newest refresh for the scope. The finally block
        // releases that registration whether the fetch succeeds, fails or is cancelled.
        val normalized = context.normalized()
        val token = beginRefresh(normalized)
        try {
        val remote = fetchAll(normalized)
        // Duplicates are detected by normalized id, so "12" and " 12 " collide and the second one
        // is reported as DUPLICATE_PLUGIN. A summary with an invalid id bypasses this check and is
        // rejected later in toSourceRecord.
        val seen = mutableSetOf<String>()
        val mapped = remote.mapNotNull { item ->
            val pluginId = item.pluginId.normalizedPositiveInt64OrNull()
            if (pluginId != null && !seen.add(pluginId)) {
                reportRejection(PluginRuntimePackageRejectionReason.DUPLICATE_PLUGIN)
                return@mapNotNull null
            }
            mapSummaryOrNull(item, normalized)
        }
        // Only released records have a persisted record, so drafts are returned to the caller but
        // never cached.
        val records = mapped.mapNotNull { it.persistedRecord }
        generationMutex.withLock {
            // The supersession check and the write share one lock. This keeps a refresh that was
            // overtaken, or whose account changed, from overwriting a newer cache.
            checkRefresh(normalized, token)
            val key = normalized.storageKey()
            persistSafely(key, CatalogCache(normalized.stableContext(), records))
        }
        // The mapped list is returned even when persisting failed, because persistSafely swallows
        // storage errors.
        return mapped
        } finally {
            finishRefresh(normalized, token)
        }
    }

    // On a generation switch, every running refresh is cancelled and both maps are cleared before
    // the epoch advances. The returned epoch is later passed to checkGeneration.
    private suspend fun activate(context: NormalizedCatalogContext): Long =
        generationMutex.withLock {
            val next = context.generation()
            if (activeGeneration != next) {
                refreshJobsByScope.values.forEach { refresh ->
                    refresh.job.cancel(CancellationException("Plugin catalog account generation changed"))
                }
                refreshJobsByScope.clear()
                activeGeneration = next
                generationEpoch += 1
                latestRefreshByScope.clear()
            }
            generationEpoch
        }

    /** Activates the generation and supersedes an older refresh inside the same guard. */
    private suspend fun beginRefresh(context: NormalizedCatalogContext): RefreshToken {
        // The calling coroutine's Job is captured so a later refresh or generation switch can
        // cancel this one. A context without a Job fails with IllegalArgumentException.
        val job = coroutineContext[Job]
            ?: throw IllegalArgumentException("Plugin catalog refresh requires a coroutine Job")
        return generationMutex.withLock {
            val next = context.generation()
            if (activeGeneration != next) {
                refreshJobsByScope.values.forEach { refresh ->
                    refresh.job.cancel(CancellationException("Plugin catalog account generation changed"))
                }
                refreshJobsByScope.clear()
                activeGeneration = next
                generationEpoch += 1
                latestRefreshByScope.clear()
            }
            // An older refresh for the same scope is cancelled. Even if it kept running, its token
            // would fail checkRefresh because latestRefreshByScope now holds the new sequence.
            refreshJobsByScope.remove(context.scopeKey)?.job
                ?.cancel(CancellationException("Plugin catalog refresh was superseded"))
            refreshSequence += 1
            val sequence = refreshSequence
            latestRefreshByScope[context.scopeKey] = sequence
            RefreshToken(generationEpoch, sequence).also {
                refreshJobsByScope[context.scopeKey] = ActiveRefresh(it, job)
            }
        }
    }

    // Both the generation and the epoch must match, so an A to B to A switch still fails for a
    // caller holding the epoch taken during the first A.
    private suspend fun checkGeneration(context: NormalizedCatalogContext, epoch: Long) {
        generationMutex.withLock {
            if (activeGeneration != context.generation() || generationEpoch != epoch) {
                throw CancellationException("Plugin catalog account generation changed")
            }
        }
    }

    // Runs the generation check even on the empty path, so an empty result is never delivered for
    // an account that has since changed.
    private suspend fun emptyListAfterGenerationCheck(
        normalized: NormalizedCatalogContext,
        epoch: Long,
    ): List<PluginRuntimePackage> {
        checkGeneration(normalized, epoch)
        return emptyList()
    }

    private suspend fun removeCorruptedCache(storageKey: String) {
        try {
            keyValueStore.remove(storageKey)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            // Corrupted cache cleanup is best effort; startup must fall back to an empty snapshot.
        }
    }

    // Works only for Account scope and rejects other scopes with IllegalArgumentException. The
    // manifest name is matched after trimming and lowercasing both sides, and the first matching
    // plugin wins.
    override suspend fun findBoundAgent(
        context: PluginCatalogContext,
        manifestName: String,
    ): PluginRuntimeBoundAgent? {
        val normalized = context.normalized()
        require(normalized.scope == PluginCatalogScope.Account) {
            "Bound Agent resolution requires an account Plugin catalog"
        }
        val normalizedManifest = manifestName.trim().lowercase()
        require(normalizedManifest.isNotEmpty()) { "Plugin manifest name is empty" }
        val epoch = activate(normalized)
        // The generation is checked after the whole listing and before matching, so a plugin from
        // the previous account is never returned.
        val plugin = fetchAllAccountPlugins(normalized)
            .also { checkGeneration(normalized, epoch) }
            .firstOrNull { item ->
                item.manifestName?.trim()?.lowercase() == normalizedManifest
            } ?: return null
        // If the first manifest match has an invalid id, the method returns null rather than
        // searching further.
        val pluginId = plugin.pluginId.normalizedPositiveInt64OrNull() ?: return null
        // Picks the first bound agent whose id normalizes to a positive integer string. Entries
        // with blank or invalid ids are skipped.
        val boundAgent = plugin.viewerState?.boundAgents.orEmpty().firstOrNull { bind ->
            bind.agentId.normalizedPositiveInt64OrNull() != null
        } ?: return null
        // This cannot fail, because the filter above accepted only agents whose id normalizes.
        val agentId = requireNotNull(boundAgent.agentId.normalizedPositiveInt64OrNull())
        return PluginRuntimeBoundAgent(
            pluginId = pluginId,
            agentId = agentId,
            agentName = boundAgent.agentName?.trim()?.takeIf(String::isNotEmpty),
        )
    }

    /** Promotes one package from the same provisional refresh snapshot. */
    override suspend fun refreshRelease(
        context: PluginCatalogContext,
        pluginId: String,
    ): PluginRuntimePackage {
        val normalized = context.normalized()
        // An invalid requested id is rejected before any network call is made.
        val requestedId = pluginId.normalizedPositiveInt64OrNull()
            ?: reject(PluginRuntimePackageRejectionReason.INVALID_SERVER_IDENTITY)
        // Runs a full scope refresh, which also replaces the cache. After duplicate filtering, at
        // most one package per id remains, and a draft result is rejected as
        // RELEASE_RESPONSE_MISMATCH.
        val refreshed = refreshPackages(context)
            .singleOrNull { item -> item.packageValue.identity.pluginId == requestedId }
            ?.takeIf { item ->
                item.packageValue.resourceState == PluginResourceState.RELEASE
            } ?: reject(PluginRuntimePackageRejectionReason.RELEASE_RESPONSE_MISMATCH)
        val provisional = refreshed.packageValue
        // A fresh epoch is taken here because refreshPackages has already run its own generation
        // handling. checkGeneration after the snapshot fetch compares against this epoch.
        val epoch = activate(normalized)
        // persistedRecord is non-null here because it is set exactly when the resource state is
        // RELEASE, which the takeIf above required. Its manifest becomes the fallback when the
        // release response omits one.
        val snapshot = fetchReleaseSnapshot(
            requestedId,
            normalized,
            requireNotNull(refreshed.persistedRecord).manifest,
        )
        checkGeneration(normalized, epoch)
        // The release snapshot is parsed independently of the provisional package. Any
        // non-cancellation failure becomes PACKAGE_PARSE_FAILED.
        val content = try {
            parser.parse(snapshot.manifest, snapshot.resources)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            reject(PluginRuntimePackageRejectionReason.PACKAGE_PARSE_FAILED)
        }
        // The released manifest must declare the same manifest name as the provisional package, so
        // a release cannot change the plugin's identity.
        if (content.manifestName != provisional.content.manifestName) {
            reject(PluginRuntimePackageRejectionReason.MANIFEST_NAME_MISMATCH)
        }
        // The provisional package is kept, and only identity, selector, state and content are
        // replaced with the values from the release snapshot.
        return provisional.copy(
            identity = provisional.identity.let { identity ->
                // The second and fourth identity fields both take the fetched release id.
                identity.copy(identity.component1(), snapshot.releaseId, identity.component3(), snapshot.releaseId)
            },
            selector = PluginPackageSelector.Release(snapshot.releaseId),
            resourceState = PluginResourceState.RELEASE,
            content = content,
        )
    }

    private suspend fun fetchAll(context: NormalizedCatalogContext): List<PluginPluginSummary> =
        when (val scope = context.scope) {
            PluginCatalogScope.Account -> fetchAllAccountPlugins(context)
            is PluginCatalogScope.Agent -> fetchAllAgentPlugins(scope.agentId)
            is PluginCatalogScope.Project -> fetchAllProjectPlugins(scope.projectId)
        }

    // Pages through the account's plugins, up to MaxPages pages of PageSize items each (200 × 50 =
    // 10,000 items). One more page needed beyond that fails with IllegalStateException.
    private suspend fun fetchAllAccountPlugins(
        context: NormalizedCatalogContext,
    ): List<PluginPluginSummary> {
        val pluginApi = if (context.organizationId == null) {
            accountApi
        } else {
            api
        }
        val items = mutableListOf<PluginPluginSummary>()
        val cursors = mutableSetOf<String>()
        var cursor: String? = null
        repeat(MaxPages) {
            val response = pluginApi.listMyPlugins(
                PluginListMyPluginsRequest(
                    includeComponents = true,
                    limit = PageSize.toDouble(),
                    cursor = cursor,
                ),
            ).getOrThrow()
            // A response with missing data or a code other than 0.0 fails with the server message,
            // or a generic one when the message is absent.
            val data = response.data?.takeIf { response.code == 0.0 }
                ?: error(response.msg ?: "ListMyPlugins business error")
            items += data.items.orEmpty()
            // nextCursorOrNull returns null when there are no more pages, which ends the loop and
            // returns the items gathered so far.
            cursor = nextCursorOrNull(data.hasMore, data.nextCursor, cursors, "ListMyPlugins")
                ?: return items
        }
        error("ListMyPlugins exceeded the page limit")
    }

    private suspend fun fetchAllAgentPlugins(agentId: String): List<PluginPluginSummary> {
        val items = mutableListOf<PluginPluginSummary>()
        val cursors = mutableSetOf<String>()
        var cursor: String? = null
        repeat(MaxPages) {
            // Follows the same paging and error rules as the account listing, but always uses api
            // and is filtered by agent id.
            val response = api.listAgentPlugins(
                PluginListAgentPluginsRequest(
                    agentId = agentId,
                    includeComponents = true,
                    cursor = cursor,
                    limit = PageSize.toDouble(),
                ),
            ).getOrThrow()
            val data = response.data?.takeIf { response.code == 0.0 }
                ?: error(response.msg ?: "ListAgentPlugins business error")
            items += data.items.orEmpty()
            cursor = nextCursorOrNull(data.hasMore, data.nextCursor, cursors, "ListAgentPlugins")
                ?: return items
        }
        error("ListAgentPlugins exceeded the page limit")
    }

    private suspend fun fetchAllProjectPlugins(projectId: String): List<PluginPluginSummary> {
        val plugins = mutableListOf<PluginPluginSummary>()
        val cursors = mutableSetOf<String>()
        var cursor: String? = null
        repeat(MaxPages) {
            val response = api.listProjectPlugins(
                PluginListProjectPluginsRequest(
                    projectId = projectId,
                    includeComponents = true,
                    cursor = cursor,
                    limit = PageSize.toDouble(),
                ),
            ).getOrThrow()
            val data = response.data?.takeIf { response.code == 0.0 }
                ?: error(response.msg ?: "ListProjectPlugins business error")
            // Project listing items wrap the plugin summary, and entries without one are dropped.
            plugins += data.items.orEmpty().mapNotNull { item -> item.plugin }
            cursor = nextCursorOrNull(data.hasMore, data.nextCursor, cursors, "ListProjectPlugins")
                ?: return plugins
        }
        error("ListProjectPlugins exceeded the page limit")
    }

    // Turns one summary into a domain package plus, for releases only, the record to cache.
    // Rejections keep their own reason, while parse and all other failures are reported as
    // PACKAGE_PARSE_FAILED and yield null.
    private suspend fun mapSummaryOrNull(
        summary: PluginPluginSummary,
        context: NormalizedCatalogContext,
    ): MappedPackage? = try {
        val record = summary.toSourceRecord(context)
        MappedPackage(
            packageValue = record.toDomain(
                source = context.source,
                parser = parser,
            ),
            persistedRecord = record.takeIf { value -> value.resourceState == PluginResourceState.RELEASE },
        )
    } catch (error: CancellationException) {
        throw error
    } catch (error: PackageRejectedException) {
        reportRejection(error.reason)
        null
    } catch (_: PluginRuntimePackageParseException) {
        reportRejection(PluginRuntimePackageRejectionReason.PACKAGE_PARSE_FAILED)
        null
    } catch (_: Exception) {
        reportRejection(PluginRuntimePackageRejectionReason.PACKAGE_PARSE_FAILED)
        null
    }

    // Used for cached records. It has no network step, so only mapping and parsing can fail, and
    // every non-cancellation failure is reported and skipped.
    private fun mapRecordOrNull(
        record: PackageSourceRecord,
        source: PluginRuntimePackageSource,
    ): PluginRuntimePackage? = try {
        record.toDomain(source, parser)
    } catch (error: CancellationException) {
        throw error
    } catch (error: PackageRejectedException) {
        reportRejection(error.reason)
        null
    } catch (_: Exception) {
        reportRejection(PluginRuntimePackageRejectionReason.PACKAGE_PARSE_FAILED)
        null
    }

    private suspend fun persistSafely(storageKey: String, cache: CatalogCache) {
        try {
            keyValueStore.putString(storageKey, cache.toJson().toString())
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            // Cache persistence is an optimization; fresh remote delivery must not fail because of it.
        }
    }

    // The observer is called synchronously on the caller's coroutine. Any Exception it throws is
    // dropped, so reporting never aborts mapping.
    private fun reportRejection(reason: PluginRuntimePackageRejectionReason) {
        try {
            rejectionObserver.onRejected(reason)
        } catch (_: Exception) {
            // Observer failures are ignored.
        }
    }

    // Called with the mutex already held. For example, if refresh 3 and then refresh 4 start for
    // one scope, the latest sequence becomes 4, so refresh 3 fails here before it can persist.
    private fun checkRefresh(context: NormalizedCatalogContext, token: RefreshToken) {
        if (activeGeneration != context.generation() ||
            generationEpoch != token.epoch ||
            latestRefreshByScope[context.scopeKey] != token.sequence
        ) {
            throw CancellationException("Plugin catalog refresh was superseded")
        }
    }

    // The entry is removed only when it still holds this token, so a finishing older refresh does
    // not erase the job record of a newer one.
    private suspend fun finishRefresh(context: NormalizedCatalogContext, token: RefreshToken) {
        generationMutex.withLock {
            if (refreshJobsByScope[context.scopeKey]?.token == token) {
                refreshJobsByScope.remove(context.scopeKey)
            }
        }
    }

    /** Converts a summary into a cacheable source record. */
    private suspend fun PluginPluginSummary.toSourceRecord(
        context: NormalizedCatalogContext,
    ): PackageSourceRecord {
        // A missing or invalid id and a blank manifest name are both rejected as
        // INVALID_SERVER_IDENTITY.
        val pluginId = pluginId.normalizedPositiveInt64OrNull()
            ?: reject(PluginRuntimePackageRejectionReason.INVALID_SERVER_IDENTITY)
        val manifestName = manifestName?.trim()?.takeIf(String::isNotEmpty)
            ?: reject(PluginRuntimePackageRejectionReason.INVALID_SERVER_IDENTITY)
        // Any state other than DRAFT, including a missing one, is handled as RELEASE.
        val resourceState = if (resourceState == PluginPluginResourceState.DRAFT) {
            PluginResourceState.DRAFT
        } else {
            PluginResourceState.RELEASE
        }
        val explicitReleaseId = releaseId.normalizedPositiveInt64OrNull()
        val resources = when (resourceState) {
            PluginResourceState.RELEASE -> {
                // A release must carry an explicit positive release id and both component parts
                // from the summary. Only drafts trigger a separate resources request.
                if (explicitReleaseId == null) {
                    reject(PluginRuntimePackageRejectionReason.RELEASE_ID_MISSING)
                }
                ResourceSnapshot(
                    manifest = componentSummary?.manifest?.toJsonByteArray()
                        ?: reject(PluginRuntimePackageRejectionReason.COMPONENTS_MISSING),
                    resources = componentSummary?.resources?.toJsonByteArray()
                        ?: reject(PluginRuntimePackageRejectionReason.COMPONENTS_MISSING),
                    updatedAt = null,
                )
            }
            else -> fetchDraftSnapshot(pluginId, context, this)
        }

        // Manifest and resources are stored as decoded JSON text, so the record can be cached and
        // parsed again later. updatedAt is set only on the draft path.
        return PackageSourceRecord(
            pluginId = pluginId,
            releaseId = explicitReleaseId,
            manifestName = manifestName,
            displayName = displayName?.trim()?.takeIf(String::isNotEmpty),
            description = description?.trim()?.takeIf(String::isNotEmpty),
            iconUrl = iconUrl.toSafeHttpsUrlOrNull(),
            sourceType = source?.sourceType.toSourceType(),
            originType = source?.originType.toOriginType(),
            resourceState = resourceState,
            updatedAt = resources.updatedAt,
            manifest = resources.manifest.decodeToString(),
            resources = resources.resources.decodeToString(),
        )
    }

    /** Fetches the draft resources of one plugin for an Agent or Project scope. */
    private suspend fun fetchDraftSnapshot(
        pluginId: String,
        context: NormalizedCatalogContext,
        summary: PluginPluginSummary,
    ): ResourceSnapshot {
        // For Project scope, the draft request sends workspaceId as its project id, and a project
        // without a workspace id is rejected.
        val request = when (val scope = context.scope) {
            // Drafts can only be fetched for an Agent or Project scope.
            PluginCatalogScope.Account -> reject(
                PluginRuntimePackageRejectionReason.DRAFT_SCOPE_REQUIRED,
            )

            is PluginCatalogScope.Agent -> PluginGetPluginResourcesRequest(
                pluginID = pluginId,
                state = PluginPluginResourceState.DRAFT,
                agentId = scope.agentId,
            )

            is PluginCatalogScope.Project -> PluginGetPluginResourcesRequest(
                pluginID = pluginId,
                state = PluginPluginResourceState.DRAFT,
                projectId = scope.workspaceId ?: reject(
                    PluginRuntimePackageRejectionReason.DRAFT_SCOPE_REQUIRED,
                ),
            )
        }
        val response = api.getPluginResources(request).getOrThrow()
        val resources = response.data
        // A missing code is accepted, but a non-zero code, missing data, a different normalized
        // plugin id or a non-draft state all reject the response.
        if (response.code != null && response.code != 0.0 ||
            resources == null ||
            resources.pluginId.normalizedPositiveInt64OrNull() != pluginId ||
            resources.state != PluginPluginResourceState.DRAFT
        ) {
            reject(PluginRuntimePackageRejectionReason.DRAFT_RESPONSE_MISMATCH)
        }

        // Without updatedAt, the summary's components are used.
        if (resources.updatedAt == null) {
            return ResourceSnapshot(
                manifest = summary.componentSummary?.manifest?.toJsonByteArray()
                    ?: reject(PluginRuntimePackageRejectionReason.COMPONENTS_MISSING),
                resources = summary.componentSummary?.resources?.toJsonByteArray()
                    ?: reject(PluginRuntimePackageRejectionReason.COMPONENTS_MISSING),
                updatedAt = null,
            )
        }
        // When updatedAt is present, it must be a positive integer value, otherwise the draft is
        // rejected.
        val updatedAt = resources.updatedAt.pluginResourceUpdatedAtOrNull()
            ?: reject(PluginRuntimePackageRejectionReason.DRAFT_UPDATED_AT_MISSING)
        // The manifest falls back to the summary's manifest when the response has none. Resources
        // come from resourcePackage, which may rebuild them from panels.
        return ResourceSnapshot(
            manifest = resources.manifest.resourceObjectOrNull(
                summary.componentSummary?.manifest,
            )
                ?.toJsonByteArray()
                ?: reject(PluginRuntimePackageRejectionReason.COMPONENTS_MISSING),
            resources = resources.resourcePackage().toJsonByteArray(),
            updatedAt = updatedAt,
        )
    }

    private suspend fun fetchReleaseSnapshot(
        pluginId: String,
        context: NormalizedCatalogContext,
        summaryManifest: String,
    ): ReleaseResourceSnapshot {
        // Release lookups exist only for Agent and Project scopes. Unlike drafts, Project scope
        // sends projectId here.
        val request = when (val scope = context.scope) {
            PluginCatalogScope.Account -> reject(
                PluginRuntimePackageRejectionReason.RELEASE_RESPONSE_MISMATCH,
            )
            is PluginCatalogScope.Agent -> PluginGetPluginResourcesRequest(
                pluginID = pluginId,
                state = PluginPluginResourceState.RELEASE,
                agentId = scope.agentId,
            )
            is PluginCatalogScope.Project -> PluginGetPluginResourcesRequest(
                pluginID = pluginId,
                state = PluginPluginResourceState.RELEASE,
                projectId = scope.projectId,
            )
        }
        val response = api.getPluginResources(request).getOrThrow()
        val resources = response.data
        // The release id must come from the response itself. A missing or invalid one rejects the
        // snapshot even when every other field matches.
        val returnedReleaseId = resources?.releaseId.normalizedPositiveInt64OrNull()
        if (response.code != null && response.code != 0.0 ||
            resources == null ||
            resources.pluginId.normalizedPositiveInt64OrNull() != pluginId ||
            resources.state != PluginPluginResourceState.RELEASE ||
            returnedReleaseId == null
        ) {
            reject(PluginRuntimePackageRejectionReason.RELEASE_RESPONSE_MISMATCH)
        }
        // When the response has no manifest, the cached summary manifest text is used as its
        // bytes.
        return ReleaseResourceSnapshot(
            releaseId = returnedReleaseId,
            manifest = resources.manifest.resourceObjectOrNull()?.toJsonByteArray()
                ?: summaryManifest.encodeToByteArray(),
            resources = resources.resourcePackage().toJsonByteArray(),
        )
    }

    // persistedRecord is non-null only for released packages. refreshPackages caches exactly these
    // records, and refreshRelease relies on this.
    private data class MappedPackage(
        val packageValue: PluginRuntimePackage,
        val persistedRecord: PackageSourceRecord?,
    )

    // Data-class equality on both fields lets finishRefresh tell whether the stored entry still
    // belongs to the finishing call.
    private data class RefreshToken(val epoch: Long, val sequence: Long)

    private data class ActiveRefresh(val token: RefreshToken, val job: Job)

    private data class ResourceSnapshot(
        val manifest: ByteArray,
        val resources: ByteArray,
        val updatedAt: String?,
    )

    private data class ReleaseResourceSnapshot(
        val releaseId: String,
        val manifest: ByteArray,
        val resources: ByteArray,
    )
}

/**
 * PageSize and MaxPages together bound every listing at 10,000 items.
 */
private const val PageSize = 50

private const val MaxPages = 200

/**
 * Unknown keys are ignored, so extra fields do not break parsing. Strict mode rejects non-standard
 * JSON such as unquoted keys.
 */
internal val CatalogJson = Json {
    ignoreUnknownKeys = true
    isLenient = false
}

private const val CacheKeyPrefix = "plugin-runtime-catalog:v1"

private const val CacheSchemaVersion = 1

private const val CatalogPageSize = 50

private const val MaxCatalogPages = 200

private const val SupersededRefreshMessage = "Plugin catalog refresh was superseded"

private const val GenerationChangedMessage = "Plugin catalog account generation changed"

/**
 * Trims the account id and fails on a blank one, turns a blank organization id into null, and
 * rejects a negative generation. Scope ids are also validated: a project id of " 42 " becomes
 * "42", while "0" or "-1" throws IllegalArgumentException.
 */
internal fun PluginCatalogContext.normalized(): NormalizedCatalogContext =
    NormalizedCatalogContext(
        accountId = accountId.trim().ifEmpty {
            throw IllegalArgumentException("Plugin catalog account is missing")
        },
        organizationId = organizationId?.trim()?.ifEmpty { null },
        accountGeneration = accountGeneration.also {
            require(it >= 0L) { "Plugin catalog generation is invalid" }
        },
        scope = when (val scope = this.scope) {
            PluginCatalogScope.Account -> PluginCatalogScope.Account
            is PluginCatalogScope.Project -> PluginCatalogScope.Project(
                projectId = scope.projectId.requirePositiveInt64("project_id"),
                workspaceId = scope.workspaceId?.requirePositiveInt64("workspace_id"),
            )
            is PluginCatalogScope.Agent -> PluginCatalogScope.Agent(
                agentId = scope.agentId.requirePositiveInt64("agent_id"),
            )
        },
    )

/**
 * The return type Nothing lets reject appear on the right side of an elvis or as a when branch
 * without a cast.
 */
internal fun reject(reason: PluginRuntimePackageRejectionReason): Nothing =
    throw PackageRejectedException(reason)

/**
 * A hasMore value of null or false ends paging. An empty cursor, or one already visited, fails
 * with IllegalStateException, so cursors "a", "b", "a" stop at the third page instead of looping.
 */
private fun nextCursorOrNull(
    hasMore: Boolean?,
    nextCursor: String?,
    visitedCursors: MutableSet<String>,
    operation: String,
): String? {
    if (hasMore != true) return null
    val cursor = nextCursor?.trim().orEmpty()
    check(cursor.isNotEmpty()) { "$operation returned an empty cursor" }
    check(visitedCursors.add(cursor)) { "$operation returned a repeated cursor" }
    return cursor
}

/**
 * Matching ignores case and surrounding spaces, so " Store " maps to STORE, and any other value,
 * including null, maps to UNKNOWN.
 */
internal fun String?.toSourceType(): PluginRuntimeSourceType =
    when (this?.trim()?.lowercase()) {
        "self_created" -> PluginRuntimeSourceType.SELF_CREATED
        "store" -> PluginRuntimeSourceType.STORE
        else -> PluginRuntimeSourceType.UNKNOWN
    }

internal fun String?.toOriginType(): PluginRuntimeOriginType =
    when (this?.trim()?.lowercase()) {
        "first_party" -> PluginRuntimeOriginType.FIRST_PARTY
        "builtin" -> PluginRuntimeOriginType.BUILTIN
        "third_party" -> PluginRuntimeOriginType.THIRD_PARTY
        else -> PluginRuntimeOriginType.UNKNOWN
    }

/**
 * Returns the trimmed id or throws IllegalArgumentException naming the field.
 */
private fun String.requirePositiveInt64(fieldName: String): String =
    requireNotNull(normalizedPositiveInt64OrNull()) { "$fieldName is invalid" }

/**
 * Only the characters are checked and the value is never parsed, so " 007 " yields "007". Inputs
 * of "0", blank, "-5" or "1.0" yield null.
 */
internal fun String?.normalizedPositiveInt64OrNull(): String? =
    this?.trim().orEmpty().takeIf { it.isNotEmpty() && it != "0" && it.all(Char::isDigit) }

/**
 * Integer values must lie in 1 until 2^53, and doubles must be whole numbers within 1 to 2^53 − 1,
 * so 1.5 yields null. Strings are only trimmed here.
 */
internal fun BamValue?.pluginResourceUpdatedAtOrNull(): String? {
    val raw = when (this) {
        is BamValue.Int64NumberValue -> value
            .toLongOrNull()
            ?.takeIf { it in 1 until (1L shl 53) }
            ?.toString()
        is BamValue.StringValue -> value.trim()
        is BamValue.NumberValue -> value
            .takeIf { it >= 1.0 && it <= 9_007_199_254_740_991.0 && it == it.toLong().toDouble() }
            ?.toLong()
            ?.toString()
        else -> null
    } ?: return null
    // The final pattern rejects leading zeros and non-digits, so "0123" yields null and " 1700 "
    // yields "1700".
    return raw.takeIf { it.matches(Regex("[1-9][0-9]*")) }
}

/**
 * A missing or JSON-null value returns the fallback and an object returns its fields. Any other
 * shape, such as a string or array, is rejected as PACKAGE_PARSE_FAILED.
 */
internal fun BamValue?.resourceObjectOrNull(
    fallback: Map<String, BamValue>? = null,
): Map<String, BamValue>? = when (this) {
    null, BamValue.NullValue -> fallback
    is BamValue.ObjectValue -> fields
    else -> reject(PluginRuntimePackageRejectionReason.PACKAGE_PARSE_FAILED)
}

/**
 * An object under resources is used as is. Otherwise the map is rebuilt as {"resources": [...]}
 * from each panel's "resource" object, so with no panels the result holds an empty array.
 */
internal fun PluginGetPluginResourcesData.resourcePackage(): Map<String, BamValue> {
    resources.resourceObjectOrNull()?.let { return it }
    val panelValues: List<BamValue> = when (val panelValue = panels) {
        null, BamValue.NullValue -> emptyList()
        is BamValue.ArrayValue -> panelValue.values
        else -> reject(PluginRuntimePackageRejectionReason.PACKAGE_PARSE_FAILED)
    }
    // Panels that are not objects, or whose resource is not an object, are skipped without a
    // rejection.
    val panelResources = panelValues.mapNotNull { panel ->
        (panel as? BamValue.ObjectValue)?.fields?.get("resource") as? BamValue.ObjectValue
    }
    return mapOf("resources" to BamValue.ArrayValue(panelResources))
}

internal fun String?.toSafeHttpsUrlOrNull(): String? {
    val value = this?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    if (!value.startsWith("https://")) return null
    if (value.any { it.isWhitespace() || it.isISOControl() }) return null
    if (value.contains('\\') || value.contains('#')) return null
    val remainder = value.removePrefix("https://")
    // The authority is the text before the first '/' or '?', and it must be non-blank and contain
    // no '@'.
    val authority = remainder.substringBefore('/').substringBefore('?')
    if (authority.isBlank() || '@' in authority) return null
    return value
}

// Length prefix keeps joined key parts unambiguous.
internal fun String.keyPart(): String = "${length}_${this}"

/**
 * A JSON null, an empty string or a non-primitive value all yield null.
 */
internal fun JsonObject.string(name: String): String? =
    (this[name] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }

/**
 * Yields null for a missing key or a non-primitive value, and for content that intOrNull cannot
 * read as an Int.
 */
internal fun JsonObject.int(name: String): Int? =
    (this[name] as? JsonPrimitive)?.intOrNull

/**
 * The input is uppercased but not trimmed, so "draft" matches DRAFT while " draft" yields null.
 */
private inline fun <reified T : Enum<T>> String?.enumValueOrNull(): T? =
    this?.uppercase()?.let { value -> enumEntries<T>().firstOrNull { it.name == value } }

/**
 * Writes an explicit JSON null instead of omitting the key, so the key is always present in the
 * output.
 */
internal fun JsonObjectBuilder.putNullableString(name: String, value: String?) {
    put(name, value?.let { JsonPrimitive(it) } ?: JsonNull)
}

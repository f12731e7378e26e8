package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionIndustryCategory
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ExtensionStore : FeatureStore<ExtensionStoreState, ExtensionStoreIntent, ExtensionStoreEffect> {
    private var loadJob: Job? = null
    private val repository: ExtensionRepository
    private val normalizedCurrentAgentId: String?
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mutableState = MutableStateFlow(ExtensionStoreState())
    /**
     * Filled only on successful loads; flat pages and categorized catalogs use separate maps under
     * the same key type.
     */
    private val catalogCache = mutableMapOf<ExtensionCatalogCacheKey, ExtensionPage>()
    private val categorizedCatalogCache = mutableMapOf<ExtensionCatalogCacheKey, ExtensionCatalogState.Categorized>()
    override val state: StateFlow<ExtensionStoreState> = mutableState.asStateFlow()

    private fun loadFlatCatalog(
        snapshot: ExtensionStoreState,
        kind: ExtensionKind,
        generation: Long,
        onLoaded: ((ExtensionPage) -> Unit)?,
        preserveContent: Boolean,
    ) {
        val extensionKind = kind
        val requestGeneration = generation
        val cacheKey = snapshot.catalogCacheKey(extensionKind)
        val mutationKey = snapshot.mutationContextKey(extensionKind)
        // Prefer the page already on screen, then fall back to the cached one.
        val cachedPage = (if (preserveContent) {
            (snapshot.catalog as? ExtensionCatalogState.Loaded)?.page
        } else {
            null
        }) ?: if (cacheKey != null) {
            catalogCache[cacheKey]
        } else {
            null
        }
        // With a cached page the screen shows content right away and the request runs as a
        // refresh; without one it shows Loading.
        transition(if (cachedPage == null) {
            "catalog_load_started"
        } else {
            "catalog_cache_restored"
        }, requestGeneration) { current: ExtensionStoreState ->
            current.copy(
                catalog = if (cachedPage != null) {
                    ExtensionCatalogState.Loaded(cachedPage)
                } else {
                    ExtensionCatalogState.Loading
                },
                requestGeneration = requestGeneration,
            )
        }
        this.loadJob = this.storeScope.launch {
            val result = try {
                repository.listExtensions(
                    extensionKind,
                    snapshot.catalogScope(),
                    snapshot.query,
                    agentId = normalizedCurrentAgentId,
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine actually stops; catching it as a
                // failure would show an error for a load that was only superseded.
                throw e
            } catch (e: Throwable) {
                // Thrown errors become a failed Result, so they take the same failure path as a
                // failure the repository returns.
                Result.failure(e)
            }
            // A newer load has stamped a different generation into state since this one started,
            // so this result is dropped rather than overwriting fresher content.
            if (mutableState.value.requestGeneration != requestGeneration) {
                recordStale("catalog_load_finished", requestGeneration)
                return@launch
            }
            result.fold(
                onSuccess = { page ->
                    val item = page.withPendingOverrides(mutationKey)
                    if (cacheKey != null) {
                        // The cache keeps the page with pending overrides already applied, so a
                        // later restore shows the same items as this success.
                        catalogCache[cacheKey] = item
                    }
                    transition(if (cachedPage == null) {
                        "catalog_load_succeeded"
                    } else {
                        "catalog_refresh_succeeded"
                    }, requestGeneration) { current: ExtensionStoreState ->
                        current.copy(catalog = ExtensionCatalogState.Loaded(item))
                    }
                    primeDirectAgents(extensionKind, item.items)
                    onLoaded?.invoke(item)
                },
                onFailure = { error ->
                    transition(if (cachedPage == null) {
                        "catalog_load_failed"
                    } else {
                        "catalog_refresh_failed"
                    }, requestGeneration) { current: ExtensionStoreState ->
                        // A refresh failure keeps the content already shown.
                        if (cachedPage == null) {
                            current.copy(catalog = ExtensionCatalogState.Error(error.message ?: "\u6269\u5c55\u52a0\u8f7d\u5931\u8d25"))
                        } else {
                            current
                        }
                    }
                },
            )
        }
    }

    private fun loadPluginCategories(snapshot: ExtensionStoreState, kind: ExtensionKind, generation: Long) {
        val extensionKind = kind
        val requestGeneration = generation
        // Throws IllegalArgumentException when the snapshot gives no cache key for this kind; the
        // categorized catalog cannot load without one.
        val cacheKey = requireNotNull(snapshot.catalogCacheKey(extensionKind))
        val stateBefore = this.categorizedCatalogCache[cacheKey]
        transition(if (stateBefore == null) {
            "plugin_categories_load_started"
        } else {
            "plugin_categories_cache_restored"
        }, requestGeneration) { current: ExtensionStoreState ->
            current.copy(catalog = stateBefore ?: ExtensionCatalogState.Loading, requestGeneration = requestGeneration)
        }
        this.loadJob = this.storeScope.launch {
            val result = try {
                // Categories always come from the Market scope, whatever scope the snapshot holds.
                repository.listIndustryCategories(extensionKind, ExtensionScope.Market)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // A newer request has changed the generation, so this category result is dropped
            // instead of replacing the newer catalog.
            if (mutableState.value.requestGeneration != requestGeneration) {
                recordStale("plugin_categories_load_finished", requestGeneration)
                return@launch
            }
            result.fold(
                onSuccess = { item ->
                    val existingSections = (mutableState.value.catalog as? ExtensionCatalogState.Categorized)?.sections ?: emptyList()
                    val existingLookup = existingSections.associateBy { section -> section.category.id }
                    // Keep already loaded section content for categories that are still present.
                    val mergedSections = item.map { category: ExtensionIndustryCategory ->
                        existingLookup[category.id]?.copy(category = category) ?: ExtensionPluginCategorySection(category)
                    }
                    val categorizedCatalog = ExtensionCatalogState.Categorized(mergedSections)
                    val sectionsToHydrate = categorizedCatalog.sections.mapNotNull { element: ExtensionPluginCategorySection ->
                        element.category.id.takeIf { element.content is ExtensionPluginCategoryContent.Loaded }
                    }
                    categorizedCatalogCache[cacheKey] = categorizedCatalog
                    transition(if (stateBefore == null) {
                        "plugin_categories_load_succeeded"
                    } else {
                        "plugin_categories_refresh_succeeded"
                    }, requestGeneration) { current: ExtensionStoreState ->
                        current.copy(catalog = categorizedCatalog)
                    }
                    primeDirectAgents(extensionKind, categorizedCatalog.items())
                    sectionsToHydrate.forEach { categoryId: String ->
                        loadPluginCategory(categoryId, retry = false, force = true, silent = true)
                    }
                },
                onFailure = { error ->
                    transition(if (stateBefore == null) {
                        "plugin_categories_load_failed"
                    } else {
                        "plugin_categories_refresh_failed"
                    }, requestGeneration) { current: ExtensionStoreState ->
                        if (stateBefore == null) {
                            current.copy(catalog = ExtensionCatalogState.Error(error.message ?: "\u63d2\u4ef6\u5206\u7c7b\u52a0\u8f7d\u5931\u8d25"))
                        } else {
                            current
                        }
                    }
                },
            )
        }
    }

    private fun updatePluginCategoryState(
        categoryId: String,
        loadingMore: Boolean,
        existingLoaded: ExtensionPluginCategoryContent.Loaded?,
        state: ExtensionStoreState,
    ): ExtensionStoreState {
        return state.updatePluginCategory(categoryId) { pluginCategorySection: ExtensionPluginCategorySection ->
            val payload2 = if (!loadingMore || existingLoaded == null) {
                ExtensionPluginCategoryContent.Loading
            } else {
                existingLoaded
            }
            pluginCategorySection.copy(content = payload2)
        }
    }

    private fun updateMorePluginCategoryState(
        categoryId: String,
        existingLoaded: ExtensionPluginCategoryContent.Loaded,
        state: ExtensionStoreState,
    ): ExtensionStoreState {
        // Flags the load-more in progress and clears any earlier load-more error, keeping the
        // loaded items.
        return state.updatePluginCategory(categoryId) { pluginCategorySection: ExtensionPluginCategorySection ->
            pluginCategorySection.copy(content = existingLoaded.copy(isLoadingMore = true, loadMoreError = null))
        }
    }
}

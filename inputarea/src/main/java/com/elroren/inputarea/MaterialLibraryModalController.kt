/*
 * Drives the material-picking modal by holding one immutable state snapshot in a StateFlow. The
 * state-changing methods replace that snapshot, and source, category, refresh and paging changes
 * also run the paged load through the data source. A generation counter goes up on each reset load
 * and on reset(). A load whose captured generation no longer matches drops its result or error.
 * open() clears everything before the first page, and consumeSelection hands out the selected
 * materials and empties the selection.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MaterialLibraryModalController(
    private val dataSource: MaterialLibraryDataSource
) {
    private val mutableState = MutableStateFlow(MaterialLibraryModalState())
    val state: StateFlow<MaterialLibraryModalState> = mutableState.asStateFlow()

    /**
     * Incremented by every reset load and by reset(); an in-flight load compares its captured
     * value against this before touching state.
     */
    private var generation = 0
    /**
     * Last page number successfully applied; it only changes after an accepted response, so a
     * failed loadMore retries the same next page.
     */
    private var page = 1
    /**
     * Once true, the empty-conversation fallback to project is suppressed; a manual source change
     * sets it so the user's choice is never overridden.
     */
    private var autoSwitched = false

    suspend fun open() {
        reset()
        load(reset = true)
    }

    fun reset() {
        generation += 1
        page = 1
        autoSwitched = false
        mutableState.value = MaterialLibraryModalState()
    }

    suspend fun changeSource(source: MaterialSourceTab) {
        if (mutableState.value.sourceTab == source) return
        autoSwitched = true
        mutableState.value = mutableState.value.copy(
            sourceTab = source,
            activeTab = AssetCategory.All,
            selectedIds = emptySet()
        )
        load(reset = true)
    }

    suspend fun changeCategory(category: AssetCategory) {
        if (mutableState.value.activeTab == category) return
        mutableState.value = mutableState.value.copy(activeTab = category)
        load(reset = true)
    }

    fun toggle(materialId: String) {
        if (materialId.isEmpty()) return
        val ids = mutableState.value.selectedIds.toMutableSet()
        // add returns false when the id is already present, so a second toggle of the same id
        // removes it.
        if (!ids.add(materialId)) ids.remove(materialId)
        mutableState.value = mutableState.value.copy(selectedIds = ids)
    }

    fun consumeSelection(): List<VideoProductionMaterial> {
        // The result follows the loaded list order, not the order in which ids were selected.
        val selected = mutableState.value.materials.filter { mutableState.value.selectedIds.contains(it.materialId) }
        mutableState.value = mutableState.value.copy(selectedIds = emptySet())
        return selected
    }

    suspend fun refresh() = load(reset = true)

    suspend fun loadMore() = load(reset = false)

    suspend fun cloneToPersonalAsset(material: VideoProductionMaterial) {
        runCatching { dataSource.cloneToPersonalAsset(material.materialId) }
            .onSuccess { InputAreaToast.success("已保存到个人资产") }
            .onFailure { InputAreaToast.error("保存到个人资产失败，请重试") }
    }

    private suspend fun load(reset: Boolean) {
        val current = mutableState.value
        // Paging is ignored while any load runs or after the last page; reset loads always proceed
        // and supersede whatever is in flight.
        if (!reset && (current.loading || current.loadingMore || !current.hasMore)) return
        val localGeneration = if (reset) ++generation else generation
        val localSource = current.sourceTab
        val localCategory = current.activeTab
        val requestPage = if (reset) 1 else page + 1

        mutableState.value = if (reset) {
            current.copy(
                loading = true,
                loadingMore = false,
                hasMore = false,
                materials = emptyList(),
                error = null
            )
        } else {
            current.copy(loadingMore = true, error = null)
        }

        runCatching {
            dataSource.listMaterials(localSource, localCategory, requestPage)
        }.onFailure { error ->
            if (localGeneration == generation) {
                mutableState.value = mutableState.value.copy(
                    loading = false,
                    loadingMore = false,
                    error = error.message ?: "项目素材加载失败"
                )
            }
        }.onSuccess { pageResult ->
            if (localGeneration != generation
                || localSource != mutableState.value.sourceTab
                || localCategory != mutableState.value.activeTab
            ) return

            // An empty first page of conversation materials falls back to project materials once
            if (reset
                && localSource == MaterialSourceTab.Conversation
                && pageResult.items.isEmpty()
                && !autoSwitched
            ) {
                // The flag is set before recursing, so an empty project result does not trigger
                // another switch.
                autoSwitched = true
                mutableState.value = mutableState.value.copy(sourceTab = MaterialSourceTab.Project)
                load(reset = true)
                return
            }

            page = requestPage
            // Items outside the requested category are dropped, then the LinkedHashMap keeps the
            // first copy of each id in order, e.g. loaded [a,b] plus page [b,c] gives [a,b,c].
            val merged = (if (reset) emptyList() else mutableState.value.materials) +
                    pageResult.items.filter { it.matches(localCategory) }
            val byId = LinkedHashMap<String, VideoProductionMaterial>()
            merged.forEach { byId.putIfAbsent(it.materialId, it) }
            val deduplicated = byId.values.toList()
            val ids = deduplicated.map { it.materialId }.toSet()
            mutableState.value = mutableState.value.copy(
                materials = deduplicated,
                selectedIds = mutableState.value.selectedIds.filterTo(mutableSetOf()) { ids.contains(it) },
                loading = false,
                loadingMore = false,
                hasMore = pageResult.hasMore
            )
        }
    }
}

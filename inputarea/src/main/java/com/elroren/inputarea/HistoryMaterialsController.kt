/*
 * Drives a history-materials picker. open or selectScope loads a scope's materials, toggle edits
 * the selection, and confirm clones the selected materials through the data source. All state is
 * one immutable HistoryMaterialsState that is replaced on each change. loadToken discards the
 * results of superseded loads. After confirming, the state is reset, and refreshAssets runs only
 * if a clone succeeded.
 */
package com.elroren.inputarea

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class HistoryMaterialsController(
    private val dataSource: AssetLibraryDataSource,
    private val track: (AssetLibraryTrackingEvent) -> Unit,
    private val refreshAssets: suspend () -> Unit,
) {
    private val mutableState = MutableStateFlow(HistoryMaterialsState())
    /**
     * Incremented by every load, which applies its result only if no later load started while it
     * awaited the data source.
     */
    private var loadToken = 0
    val state: StateFlow<HistoryMaterialsState> = mutableState.asStateFlow()

    suspend fun open() = load(HistoryMaterialScope.Conversation)

    suspend fun selectScope(scope: HistoryMaterialScope) {
        // Ignored while closed or when the scope is unchanged, so it neither reopens the picker
        // nor reloads the same list.
        if (mutableState.value.open && mutableState.value.scope != scope) {
            load(scope)
        }
    }

    fun close() {
        // Refused while a clone batch runs, because confirm resets the state itself once cloning
        // finishes.
        if (!mutableState.value.confirming) {
            mutableState.value = HistoryMaterialsState()
        }
    }

    fun toggle(materialId: String) {
        val next = mutableState.value.selectedIds.toMutableSet()
        // add returns false for an id already present, so toggling the same id twice leaves it
        // unselected.
        if (!next.add(materialId)) next.remove(materialId)
        mutableState.value = mutableState.value.copy(selectedIds = next)
    }

    suspend fun confirm() {
        if (mutableState.value.confirming) return
        val selected = mutableState.value.materials.filter { it.materialId in mutableState.value.selectedIds }
        if (selected.isEmpty()) return
        mutableState.value = mutableState.value.copy(confirming = true)
        // Clone all selected materials in parallel and count the successful ones.
        val created = coroutineScope {
            // Each clone's failure is caught per material, so the others still run. For example, 3
            // selected with 1 failing gives created = 2 and a success toast.
            selected.map { material ->
                async {
                    runCatching { dataSource.cloneHistoryMaterial(material.materialId) }
                        .onSuccess { track(material.historyTracking("create_success")) }
                        .onFailure { track(material.historyTracking("create_fail")) }
                        .isSuccess
                }
            }.awaitAll().count { it }
        }
        mutableState.value = HistoryMaterialsState()
        if (created <= 0) {
            InputAreaToast.error("创建资产失败，请重试")
        } else {
            InputAreaToast.success("已创建 $created 个资产")
            refreshAssets()
        }
    }

    private suspend fun load(scope: HistoryMaterialScope) {
        mutableState.value = HistoryMaterialsState(open = true, loading = true, scope = scope)
        val token = ++loadToken
        val result = runCatching { dataSource.listHistoryMaterials(scope) }
        // A newer load has replaced this one; its result no longer applies.
        if (token != loadToken) return
        result
            .onSuccess { materials ->
                mutableState.value = mutableState.value.copy(loading = false, materials = materials)
            }
            .onFailure { error ->
                mutableState.value = mutableState.value.copy(loading = false, error = error.message)
            }
    }
}

/*
 * Immutable snapshot the modal controller publishes; defaults mean project source, all categories,
 * nothing loaded, no selection and no further pages.
 */
package com.elroren.inputarea

data class MaterialLibraryModalState(
    val sourceTab: MaterialSourceTab = MaterialSourceTab.Project,
    val activeTab: AssetCategory = AssetCategory.All,
    val materials: List<VideoProductionMaterial> = emptyList(),
    val selectedIds: Set<String> = emptySet(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val error: String? = null
)

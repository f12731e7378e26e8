/*
 * Suspending contract for listing one page of materials by tab and category, and cloning by
 * material id.
 */
package com.elroren.inputarea

interface MaterialLibraryDataSource {
    suspend fun listMaterials(
        source: MaterialSourceTab,
        category: AssetCategory,
        page: Int,
    ): MaterialLibraryPage

    suspend fun cloneToPersonalAsset(materialId: String)
}

package com.elroren.inputarea

/**
 * Declares suspending operations for listing, creating, cloning, picking and deleting library
 * assets and materials.
 */
interface AssetLibraryDataSource {
    /**
     * Pages through the assets of one category; the cursor may be null.
     */
    suspend fun listAssets(
        category: AssetCategory,
        cursor: String?,
    ): AssetLibraryPage

    suspend fun listHistoryMaterials(
        scope: HistoryMaterialScope,
    ): List<VideoProductionMaterial>

    suspend fun cloneHistoryMaterial(materialId: String)

    suspend fun pickLocalFiles(limit: Int): List<AssetLibraryFile>

    suspend fun createAssets(
        files: List<AssetLibraryFile>,
        mode: AssetCreateMode,
        configuration: AssetCreateConfiguration,
    )

    suspend fun deleteAsset(assetId: String)

    /**
     * Returns null by default, so implementers need not override it.
     */
    suspend fun suggestAssetCreation(file: AssetLibraryFile): AssetCreateConfiguration? = null
}

/*
 * Declares suspend operations to fetch, update, delete, clone and upload assets, each returning a
 * Result.
 */
package com.elroren.domain.asset

interface AssetDetailRepository {
    suspend fun getAssetDetail(id: String, type: String, source: String): Result<AssetDetail>
    suspend fun updateAsset(detail: AssetDetail): Result<Unit>
    suspend fun deleteAsset(id: String): Result<Unit>
    suspend fun cloneMaterialToAsset(id: String): Result<String>
    /**
     * Uploads raw bytes under a file name and yields the resulting AssetFile.
     */
    suspend fun uploadAssetFile(fileName: String, content: ByteArray): Result<AssetFile>
}

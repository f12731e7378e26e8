/*
 * Wraps another asset library data source and forwards every call unchanged. It adds a side
 * channel where callers push asset detail mutations, which are consumed through the mutations
 * flow.
 */
package com.elroren.inputarea

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class MutationAwareAssetLibraryDataSource(
  private val delegate: AssetLibraryDataSource,
) : AssetLibraryDataSource {
  /**
   * The unlimited buffer means sends never wait for a collector, and queued events stay buffered
   * until someone collects them.
   */
  private val mutationChannel = Channel<AssetDetailMutation>(capacity = Channel.UNLIMITED)
  /**
   * The channel-backed flow hands each event to only one collector rather than broadcasting it to
   * all of them.
   */
  val mutations: Flow<AssetDetailMutation> = mutationChannel.receiveAsFlow()

  fun onMutation(mutation: AssetDetailMutation) {
    // This call does not suspend, and its send result is ignored.
    mutationChannel.trySend(mutation)
  }

  override suspend fun listAssets(
    category: AssetCategory,
    cursor: String?,
  ): AssetLibraryPage = delegate.listAssets(category, cursor)

  override suspend fun deleteAsset(assetId: String): Unit = delegate.deleteAsset(assetId)

  override suspend fun pickLocalFiles(limit: Int): List<AssetLibraryFile> = delegate.pickLocalFiles(limit)

  override suspend fun suggestAssetCreation(file: AssetLibraryFile): AssetCreateConfiguration? = delegate.suggestAssetCreation(file)

  override suspend fun createAssets(
    files: List<AssetLibraryFile>,
    mode: AssetCreateMode,
    configuration: AssetCreateConfiguration,
  ): Unit = delegate.createAssets(files, mode, configuration)

  override suspend fun listHistoryMaterials(scope: HistoryMaterialScope): List<VideoProductionMaterial> = delegate.listHistoryMaterials(scope)

  override suspend fun cloneHistoryMaterial(materialId: String): Unit = delegate.cloneHistoryMaterial(materialId)
}

/*
 * Adapts the video project repository to the input area's asset library: it pages, deletes and
 * creates personal assets, picks local files, suggests a create configuration, and lists or clones
 * history materials. Picked files come from pickLocalFiles wrapped with a preview.
 * suggestAssetCreation uploads such a file once and keeps the upload in preparedFiles, and
 * createAssets takes that entry out, so a suggested file is not uploaded twice. Failed repository
 * results are thrown, except a failed parse during suggestion, which returns null.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoPersonalAssetCreateRequest
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.domain.video.VideoPersonalAssetUploadedFile
import com.elroren.inputarea.AssetCategory
import com.elroren.inputarea.AssetCreateConfiguration
import com.elroren.inputarea.AssetCreateMode
import com.elroren.inputarea.AssetLibraryDataSource
import com.elroren.inputarea.AssetLibraryFile
import com.elroren.inputarea.AssetLibraryPage
import com.elroren.inputarea.HistoryMaterialScope
import com.elroren.inputarea.VideoProductionMaterial
import com.elroren.inputarea.getAssetCategory

internal class VideoAssetLibraryDataSource(
    private val repository: VideoProjectRepository,
    private val getSessionId: () -> String,
    private val getConversationId: () -> String,
    private val pickFiles: suspend () -> List<VideoPersonalAssetPickedFile>
) : AssetLibraryDataSource {
    // Uploads done while suggesting a configuration, reused when the assets are created.
    private val preparedFiles = LinkedHashMap<VideoPersonalAssetPickedFile, VideoPersonalAssetUploadedFile>()

    override suspend fun listAssets(category: AssetCategory, cursor: String?): AssetLibraryPage {
        // The cursor is a page number as text, so a null or non-numeric cursor starts from page 1.
        val startPage = cursor?.toIntOrNull() ?: 1
        var page = startPage
        // Skip pages whose items are all filtered out until something matches or nothing is left.
        while (true) {
            val nextPage = repository.listPersonalAssets(page = page).getOrThrow()
            val items = nextPage.items
                .map { it.toInputAreaAsset() }
                .filter { category == AssetCategory.All || getAssetCategory(it) == category }
            // For example, if page 1 is all filtered out and hasMore is true, page 2 is fetched.
            // If page 2 has matches, they return with cursor "3". A last page with no matches
            // returns an empty list and a null cursor.
            if (items.isNotEmpty() || !nextPage.hasMore) {
                return AssetLibraryPage(
                    items = items,
                    hasMore = nextPage.hasMore,
                    nextCursor = if (nextPage.hasMore) (nextPage.page + 1).toString() else null
                )
            }
            // The next page comes from the page number the repository reported, not from the local
            // counter.
            page = nextPage.page + 1
        }
    }

    override suspend fun deleteAsset(assetId: String) {
        repository.deletePersonalAsset(assetId).getOrThrow()
    }

    /**
     * pickFiles always runs, even when limit is 0. Extra files are dropped before any preview is
     * built.
     */
    override suspend fun pickLocalFiles(limit: Int): List<AssetLibraryFile> =
        pickFiles()
            .take(limit)
            .map { file ->
                AssetLibraryFile(
                    name = file.name,
                    mimeType = file.mimeType,
                    size = file.sizeBytes,
                    source = VideoPersonalAssetPickedFileSource(
                        file = file,
                        previewDataUrl = file.createPreviewDataUrl()
                    )
                )
            }

    override suspend fun createAssets(
        files: List<AssetLibraryFile>,
        mode: AssetCreateMode,
        configuration: AssetCreateConfiguration
    ) {
        val pickedFiles = files.map { it.requireVideoPersonalAssetPickedFile() }
        // Removing the entry consumes the cached upload, and files that were never suggested are
        // uploaded here. If the same file appears twice, the second copy is uploaded again.
        val uploadedFiles = pickedFiles.map { file ->
            preparedFiles.remove(file) ?: repository.uploadPersonalAssetFile(file.name, file.content).getOrThrow()
        }
        // Batch makes one asset per file and takes each category from the file, ignoring
        // configuration.category.
        if (mode == AssetCreateMode.Batch) {
            // A failure partway through leaves the assets already created in place.
            pickedFiles.zip(uploadedFiles).forEach { (file, uploadedFile) ->
                repository.createPersonalAsset(
                    VideoPersonalAssetCreateRequest(
                        name = file.assetName(),
                        description = configuration.description,
                        category = file.createCategory(),
                        files = listOf(uploadedFile)
                    )
                ).getOrThrow()
            }
        } else {
            // All uploads go into a single asset named after the first file. An empty list throws
            // from first() after nothing was uploaded.
            repository.createPersonalAsset(
                VideoPersonalAssetCreateRequest(
                    name = pickedFiles.first().assetName(),
                    description = configuration.description,
                    category = configuration.category.toCreateCategory(),
                    files = uploadedFiles
                )
            ).getOrThrow()
        }
    }

    override suspend fun suggestAssetCreation(file: AssetLibraryFile): AssetCreateConfiguration? {
        // Only files that carry a picked-file source get a suggestion.
        val pickedFile = file.sourceVideoPersonalAssetPickedFile() ?: return null
        // The upload is cached, so a later suggestion or createAssets call for this file reuses
        // it. Entries stay in the cache until createAssets consumes them.
        val uploadedFile = preparedFiles[pickedFile] ?: repository.uploadPersonalAssetFile(
            name = pickedFile.name,
            content = pickedFile.content
        ).getOrThrow().also { preparedFiles[pickedFile] = it }
        // An upload failure throws, but a parse failure just returns null.
        val suggestion = repository.parsePersonalAssetFile(uploadedFile.resourceId).getOrNull() ?: return null
        return AssetCreateConfiguration(
            category = suggestion.category?.toInputCreateCategory()
                ?: pickedFile.createCategory().toInputCreateCategory(),
            description = suggestion.description
        )
    }

    /**
     * Only the first page of 50 materials is read. A conversation id is sent only for the
     * Conversation scope, and other scopes send null.
     */
    override suspend fun listHistoryMaterials(scope: HistoryMaterialScope): List<VideoProductionMaterial> =
        repository.listProjectMaterialPage(
            sessionId = getSessionId(),
            conversationId = getConversationId().takeIf { scope == HistoryMaterialScope.Conversation },
            page = 1,
            size = 50
        ).getOrThrow().items
            .filter { it.isSupportedHistoryMaterial() }
            .map { it.toInputAreaMaterial() }

    override suspend fun cloneHistoryMaterial(materialId: String) {
        repository.cloneMaterialToPersonalAsset(materialId).getOrThrow()
    }
}

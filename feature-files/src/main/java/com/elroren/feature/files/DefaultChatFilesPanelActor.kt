/*
 * Carries out the chat files panel's actions for one session by passing them to the files,
 * preview, transfer and favorite repositories, using the claw and project ids given at
 * construction. Folder actions prefer the ids carried on the folder item and fall back to the
 * actor's own ids. Memory-tab search filters the page it is handed, while other tabs search
 * through the repository. Most operations return a Result, so failures reach the caller as values.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.file.FilesPageData
import com.elroren.domain.file.FilesRepository
import com.elroren.domain.transfer.FileTransferRepository

class DefaultChatFilesPanelActor(
    private val sessionId: String,
    private val clawId: String?,
    private val projectId: String?,
    private val filesRepository: FilesRepository,
    private val filePreviewRepository: FilePreviewRepository,
    private val fileTransferRepository: FileTransferRepository,
    private val favoriteRepository: FavoriteRepository?,
) : ChatFilesPanelActor {
    override suspend fun loadPage(tab: ChatFilesTab): Result<FilesPageData> {
        return filesRepository.getFilesPage(clawId = clawId, projectId = projectId, partition = tab.partition)
    }

    override suspend fun loadFolder(tab: ChatFilesTab, group: FileGroupItem): Result<FileGroupItem> {
        // The repository needs a non-null claw id, so when neither the folder nor the actor has
        // one, an empty string is passed.
        return filesRepository.loadFolder(
            clawId = group.clawId ?: clawId.orEmpty(),
            folderPath = group.id,
            projectId = group.projectId ?: projectId,
            partition = tab.partition,
        )
    }

    override suspend fun search(tab: ChatFilesTab, page: FilesPageData?, query: String): Result<List<FileDocumentItem>> {
        return if (tab == ChatFilesTab.Memory) {
            // Searches the supplied page, which may be null, instead of calling the repository.
            Result.success(page.searchDocuments(query))
        } else {
            filesRepository.searchWorkspaceFiles(
                sessionId = sessionId,
                keyword = query,
                clawId = clawId,
                projectId = projectId,
            )
        }
    }

    override suspend fun resolveListeningMeetingFile(document: FileDocumentItem): ListeningMeetingFileResolution {
        return document.resolveListeningMeetingFileWithContent(filePreviewRepository)
    }

    override fun canArchive(folder: FileGroupItem): Boolean {
        // Uses the same folder-then-actor claw fallback as archive, and treats a null or blank id
        // as not archivable.
        return !(folder.clawId ?: clawId).isNullOrBlank()
    }

    override suspend fun archive(folder: FileGroupItem): Result<Unit> {
        val claw = folder.clawId ?: clawId
            ?: return Result.failure(IllegalStateException("文件夹打包参数缺失"))
        // On success, the returned URL is queued as a zip download whose id comes from the URL's
        // hash, so the same URL gives the same id; a throw while queueing becomes a failure.
        return filesRepository.archiveFolder(clawId = claw, folderPath = folder.id).mapCatching {
            fileTransferRepository.addDownloadTask(
                id = "archive-${it.hashCode()}",
                name = "${folder.title}.zip",
                fileUrl = it,
            )
        }
    }

    /**
     * runCatching turns the error() calls and each getOrThrow failure into Result.failure; the
     * value is the favorite state the repository reports after the change.
     */
    override suspend fun toggleFavorite(document: FileDocumentItem): Result<Boolean> = runCatching {
        val repository = favoriteRepository ?: error("当前环境不支持收藏")
        val fileUri = document.uri.takeIf { it.isNotBlank() } ?: error("当前文件缺少收藏标识")
        val initialStatus = repository.getFileFavoriteStatus(fileUri).getOrThrow()
        // Reads the current status first, then performs the opposite action.
        if (initialStatus.isFavorite) {
            repository.deleteFavoriteByUri(
                fileUri = fileUri,
                title = document.name,
            ).getOrThrow().isFavorite
        } else {
            repository.addTaskFileFavorite(
                title = document.name,
                fileUri = fileUri,
            ).getOrThrow().isFavorite
        }
    }
}

/*
 * Implements the files screen's actions by routing each one to the files, preview or favorites
 * repository, or to the injected picker and download callbacks, and reports every outcome as a
 * Result. Every favorites action returns an IllegalStateException failure before doing any work
 * when favoriteRepository is null. A missing preview repository instead drops the preview
 * fallback. Download actions first work out a URL and only then call enqueueDownload. Multi-step
 * actions are wrapped in try/catch, which turns thrown errors into Result.failure but rethrows
 * CancellationException so that coroutine cancellation still reaches the caller.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteListQuery
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.favorite.FavoriteSearchPage
import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.file.FilesPageData
import com.elroren.domain.file.FilesRepository
import java.util.concurrent.CancellationException

/**
 * Stateless apart from its constructor dependencies. The picker and download queue are plain
 * suspend lambdas, and diagnostics gets a fresh CloudDriveDiagnostics when none is passed.
 */
class DefaultFilesScreenActor(
    private val filesRepository: FilesRepository,
    private val filePreviewRepository: FilePreviewRepository?,
    private val favoriteRepository: FavoriteRepository?,
    private val pickFavoriteFile: suspend (FilesFavoritePickKind) -> FilesPickedFavorite?,
    private val enqueueDownload: suspend (name: String, url: String) -> Unit,
    private val diagnostics: CloudDriveDiagnostics = CloudDriveDiagnostics(),
) : FilesScreenActor {
    override suspend fun loadRoot(): Result<FilesPageData> = filesRepository.getFilesPage().propagateCancellation()

    override suspend fun loadFolder(page: FilesPageData, group: FilesGroup): Result<FileGroupItem> {
        return filesRepository.loadFolder(
            clawId = group.clawId ?: page.clawId,
            folderPath = group.id,
            projectId = group.projectId,
        ).propagateCancellation()
    }

    override suspend fun loadFavorites(tab: FavoriteTabKey, cursor: String?): Result<FavoriteSearchPage> {
        val repository = favoriteRepository ?: return Result.failure(IllegalStateException("收藏服务不可用"))
        return repository.getFavoritePage(tab.toQuery(), cursor).propagateCancellation()
    }

    override suspend fun loadFavoriteTags(): Result<List<FavoriteTagItem>> {
        val repository = favoriteRepository ?: return Result.failure(IllegalStateException("收藏服务不可用"))
        return repository.getFavoriteTags().propagateCancellation()
    }

    override suspend fun addTextFavorite(text: String): Result<Unit> {
        return filesRepository.addTextFavorite(text).propagateCancellation()
    }

    /**
     * The picker's null result means the user backed out. It returns Cancelled without calling
     * onPicked or touching the repository.
     */
    override suspend fun pickAndAddFavorite(
        kind: FilesFavoritePickKind,
        onPicked: suspend () -> Unit,
    ): Result<FilesPickFavoriteOutcome> {
        return try {
            val picked = pickFavoriteFile(kind) ?: return Result.success(FilesPickFavoriteOutcome.Cancelled)
            // onPicked runs inside the diagnostics wrapper and before the upload, so its effect
            // comes before the save starts. getOrThrow turns a repository failure into an
            // exception that the catch below maps to Result.failure.
            FilesFavoriteImportDiagnostics(diagnostics).execute {
                onPicked()
                filesRepository.addFileFavorite(picked.fileName, picked.bytes).getOrThrow()
            }
            Result.success(FilesPickFavoriteOutcome.Saved)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun archiveAndDownload(page: FilesPageData, group: FilesGroup): Result<Unit> {
        return try {
            // A null archive path means the folder cannot be packed. error() then throws
            // IllegalStateException, which becomes Result.failure with no archive request made.
            val archivePath = FilesFolderArchivePolicy.archivePath(group.id)
                ?: error("当前目录不支持打包")
            val archiveUrl = filesRepository.archiveFolder(
                clawId = group.clawId ?: page.clawId,
                folderPath = archivePath,
            ).getOrThrow()
            // The archive is saved as the group title plus ".zip", so a group titled Reports
            // downloads as Reports.zip.
            enqueueDownload("${group.title}.zip", archiveUrl)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun downloadFile(document: FilesDocument): Result<Unit> {
        return try {
            // The document's own fileUrl is used when it passes isSafeDownloadUrl. Otherwise a
            // preview is requested with loadText false and its url must also pass the check. A
            // failed preview is rethrown and caught below.
            val resolvedUrl = document.fileUrl
                .takeIf { it.isSafeDownloadUrl() }
                ?: filePreviewRepository?.getFilePreview(
                    fileUri = document.fileUri,
                    fileUrl = document.fileUrl,
                    fileName = document.name,
                    loadText = false,
                )?.getOrThrow()?.url?.takeIf { it.isSafeDownloadUrl() }
            // This is reached with null when both URLs fail the check or when there is no preview
            // repository.
            val downloadUrl = resolvedUrl ?: error("文件下载地址不可用")
            enqueueDownload(document.name, downloadUrl)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun resolveListeningMeetingFile(document: FilesDocument): ListeningMeetingFileResolution {
        // Without a preview repository the meeting file cannot be looked up and is reported as
        // MissingMeetingId.
        val repository = filePreviewRepository ?: return ListeningMeetingFileResolution.MissingMeetingId
        return document.resolveListeningMeetingFileWithContent(repository)
    }

    override suspend fun toggleFileFavorite(document: FilesDocument): Result<FavoriteFileStatus> {
        val repository = favoriteRepository ?: return Result.failure(IllegalStateException("收藏服务不可用"))
        // The document's current favorite flag picks the direction. A favorited file is removed by
        // its URI, and any other file is added with its name and URI.
        return if (document.favorite) {
            repository.deleteFavoriteByUri(document.fileUri)
        } else {
            repository.addTaskFileFavorite(document.name, document.fileUri)
        }.propagateCancellation()
    }

    override suspend fun downloadFavorite(favorite: FilesFavorite): Result<Unit> {
        return try {
            // A null or blank downloadUrl fails before anything is queued.
            val url = favorite.downloadUrl?.takeIf { it.isNotBlank() } ?: error("暂无可下载地址")
            enqueueDownload(favorite.title, url)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun updateFavoriteTags(
        favoriteId: String,
        tagIds: List<String>,
    ): Result<Unit> {
        val repository = favoriteRepository ?: return Result.failure(IllegalStateException("收藏服务不可用"))
        return try {
            // The repository's result is unwrapped and rebuilt as Unit, so a failure travels
            // through the shared catch blocks.
            repository.updateFavoriteTags(favoriteId, tagIds).getOrThrow()
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun deleteFavorite(favoriteId: String): Result<Unit> {
        val repository = favoriteRepository ?: return Result.failure(IllegalStateException("收藏服务不可用"))
        return repository.deleteFavorite(favoriteId).propagateCancellation()
    }

    override suspend fun deleteFavorites(favoriteIds: List<String>): Result<Unit> {
        val repository = favoriteRepository ?: return Result.failure(IllegalStateException("收藏服务不可用"))
        return repository.deleteFavorites(favoriteIds).propagateCancellation()
    }

    override suspend fun getFavoriteTagContentCount(tagId: String): Result<Int> {
        val repository = favoriteRepository ?: return Result.failure(IllegalStateException("收藏服务不可用"))
        return repository.getFavoriteTagContentCount(tagId).propagateCancellation()
    }

    override suspend fun saveFavoriteTag(
        editingTagId: String?,
        name: String,
        description: String,
    ): Result<FavoriteTagItem?> {
        val repository = favoriteRepository ?: return Result.failure(IllegalStateException("收藏服务不可用"))
        // Updating an existing tag yields no item, only creation returns one.
        return if (editingTagId == null) {
            repository.createFavoriteTag(name, description)
        } else {
            // The update's value is swapped for a typed null so both branches share the
            // Result<FavoriteTagItem?> type.
            repository.updateFavoriteTag(editingTagId, name, description).map { null as FavoriteTagItem? }
        }.propagateCancellation()
    }

    override suspend fun deleteFavoriteTag(tagId: String): Result<Unit> {
        val repository = favoriteRepository ?: return Result.failure(IllegalStateException("收藏服务不可用"))
        return repository.deleteFavoriteTag(tagId).propagateCancellation()
    }
}

/** The list query a favorites tab asks for: all, one tag, or the untagged ones. */
internal fun FavoriteTabKey.toQuery(): FavoriteListQuery = when (this) {
    FavoriteTabKey.All -> FavoriteListQuery()
    is FavoriteTabKey.Tag -> FavoriteListQuery(tagId = id)
    FavoriteTabKey.Untagged -> FavoriteListQuery(needUntagged = true)
}

/** Only web addresses are handed to the download queue. */
internal fun String.isSafeDownloadUrl(): Boolean =
    startsWith("https://", ignoreCase = true) || startsWith("http://", ignoreCase = true)

/*
 * Defines the files data contract: page and folder loading per partition, text and file favorites,
 * chat attachment upload, workspace file lookup and folder archiving, each wrapped in Result. A
 * default onboarding query reuses getFilesPage, so implementations get it without extra code.
 */
package com.elroren.domain.file

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.favorite.FavoriteFileOperationEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

interface FilesRepository {
    /**
     * 收藏操作事件流。默认空流。
     */
    fun getFavoriteOperationEvents(): Flow<FavoriteFileOperationEvent> = emptyFlow()

    /**
     * With all defaults, the call targets the Work partition with null clawId and projectId; the
     * onboarding default calls it this way, setting only projectId.
     */
    suspend fun getFilesPage(
        clawId: String? = null,
        projectId: String? = null,
        partition: FilesPartition = FilesPartition.Work,
    ): Result<FilesPageData>
    suspend fun loadFolder(
        clawId: String,
        folderPath: String,
        projectId: String? = null,
        partition: FilesPartition = FilesPartition.Work,
    ): Result<FileGroupItem>

    suspend fun addTextFavorite(
        text: String,
        trackingSource: String = "input_text",
    ): Result<Unit>
    suspend fun addFileFavorite(
        fileName: String,
        content: ByteArray,
        trackingSource: String = "local_file",
    ): Result<Unit>
    suspend fun uploadChatAttachment(
        fileName: String,
        content: ByteArray,
        mimeType: String? = null,
    ): Result<MessageAttachment>
    suspend fun getRecentWorkspaceFiles(
        sessionId: String,
        clawId: String? = null,
        projectId: String? = null,
    ): Result<List<FileDocumentItem>>
    suspend fun searchWorkspaceFiles(
        sessionId: String,
        keyword: String,
        clawId: String? = null,
        projectId: String? = null,
    ): Result<List<FileDocumentItem>>
    suspend fun archiveFolder(clawId: String, folderPath: String): Result<String>

    /**
     * 项目引导页文件块。
     *
     * 复用 getFilesPage 的 workspace 树，扁平化所有 group 的文件，取前 [limit]（默认 3）个。
     * [volumeId] / [prefixPath] 在默认实现中未使用。
     */
    suspend fun getProjectOnboardingFiles(
        projectId: String,
        volumeId: String? = null,
        prefixPath: String? = null,
        limit: Int = 3,
    ): Result<List<FileDocumentItem>> {
        // 默认实现：直接复用 getFilesPage，失败时原样返回失败。
        val page = getFilesPage(projectId = projectId).getOrElse { return Result.failure(it) }
        // Groups are flattened in list order, so documents from earlier groups fill the limit
        // first.
        val all = page.groups.flatMap { it.documents }
        // coerceAtLeast(0) maps a negative limit to 0, so take returns an empty list instead of
        // throwing; with five documents and limit 3, the first three are returned.
        return Result.success(all.take(limit.coerceAtLeast(0)))
    }
}

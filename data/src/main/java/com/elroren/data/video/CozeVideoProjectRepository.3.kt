package com.elroren.data.video

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.FileListProjectFilesRequest
import com.elroren.api.claw.FileReadProjectFileRequest
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.VideoSchemaVideoExportInfo
import com.elroren.api.coze_space.VideoVideoProductionMaterialListRequest
import com.elroren.domain.video.VideoPersonalAssetTagCategory
import com.elroren.domain.video.VideoPersonalAssetTypeCategory
import com.elroren.domain.video.VideoProjectFileContent
import com.elroren.domain.video.VideoProjectFileItem
import com.elroren.domain.video.VideoProjectMaterialItem
import com.elroren.domain.video.VideoProjectMaterialPage
import com.elroren.domain.video.VideoProjectRepository

class CozeVideoProjectRepository(
    private val clawApi: ClawApi,
    private val cozeSpaceApi: CozeSpaceApi
) : VideoProjectRepository {
    override suspend fun listProjectFiles(
        projectId: String,
        filePath: String,
        depth: Int
    ): Result<List<VideoProjectFileItem>> = runCatching {
        require(projectId.isNotBlank()) { "视频项目 ID 为空" }
        val response = clawApi.listProjectFiles(
            FileListProjectFilesRequest(
                projectId = projectId,
                listPath = filePath.takeIf { it.isNotBlank() && it != "/" },
                depth = depth.toDouble()
            )
        )
        ensureSuccess(response.code, response.msg, "项目文件加载失败")
        response.data?.files.orEmpty().mapNotNull { it.toDomainFile() }
    }

    override suspend fun readProjectFile(
        projectId: String,
        filePath: String,
        offset: Int,
        limit: Int
    ): Result<VideoProjectFileContent> = runCatching {
        require(projectId.isNotBlank()) { "视频项目 ID 为空" }
        require(filePath.isNotBlank()) { "文件路径为空" }
        val response = clawApi.readProjectFile(
            FileReadProjectFileRequest(
                projectId = projectId,
                filePath = filePath,
                offset = offset.toDouble(),
                limit = limit.toDouble()
            )
        )
        ensureSuccess(response.code, response.msg, "文件读取失败")
        // A missing body fails the Result, while missing fields below default to 0 or empty.
        val data = response.data ?: error("文件内容为空")
        VideoProjectFileContent(
            filePath = filePath,
            content = data.content.orEmpty(),
            startLine = data.startLine?.toInt() ?: 0,
            endLine = data.endLine?.toInt() ?: 0,
            size = data.size.orEmpty()
        )
    }

    /**
     * projectId is passed on as the session id.
     */
    override suspend fun listProjectMaterials(
        projectId: String,
        conversationId: String?,
        page: Int,
        size: Int,
        searchWord: String
    ): Result<List<VideoProjectMaterialItem>> = listProjectMaterialPage(
        sessionId = projectId,
        conversationId = conversationId,
        page = page,
        size = size,
        searchWord = searchWord
    ).map { it.items }

    override suspend fun listProjectMaterialPage(
        sessionId: String,
        conversationId: String?,
        page: Int,
        size: Int,
        tagCategory: VideoPersonalAssetTagCategory?,
        typeCategory: VideoPersonalAssetTypeCategory?,
        searchWord: String
    ): Result<VideoProjectMaterialPage> = runCatching {
        require(sessionId.isNotBlank()) { "视频项目 ID 为空" }
        require(page > 0) { "素材页码必须大于 0" }
        require(size > 0) { "素材分页大小必须大于 0" }
        val response = cozeSpaceApi.videoProductionMaterialList(
            VideoVideoProductionMaterialListRequest(
                assetTagCategory = tagCategory.toApiTagCategory(),
                assetTypeCategory = typeCategory.toApiTypeCategory(),
                page = page.toDouble(),
                size = size.toDouble(),
                status = true,
                coze_project_id = sessionId,
                interactionId = conversationId?.takeIf { it.isNotBlank() },
                search_word = searchWord.trim().takeIf { it.isNotBlank() }
            )
        )
        ensureSuccess(response.code, response.msg, "视频素材加载失败")
        val rawItems = response.videoProductionMaterialList.orEmpty()
        val mappedItems = rawItems.mapNotNull { it.toDomainMaterial() }
        // Keeps the first item for each id, so a page can hold fewer than size items.
        val items = mappedItems.distinctBy { it.id }
        val totalCount = response.totalCount?.toLongOrNull()
        val hasNext = if (totalCount != null) {
            // Counts rawItems, not the filtered items, so rows dropped by mapping or
            // de-duplication do not end paging early. Long math keeps page * size from overflowing
            // Int. For example, page 3, size 20 and totalCount 60 gives 60 < 60, so hasNext is
            // false even with a full page.
            rawItems.size >= size && (page.toLong() * size.toLong()) < totalCount
        } else {
            // An absent or unparsable totalCount falls back to this rule, where a full page means
            // there may be more.
            rawItems.size >= size
        }
        VideoProjectMaterialPage(
            items = items,
            page = page,
            hasNext = hasNext,
            totalCount = totalCount
        )
    }

    // Prefers a finished export (status 0) with a URL, then any export with a URL.
    private fun pickExportVideoUrl(exportInfoList: List<VideoSchemaVideoExportInfo>): String =
        exportInfoList.firstOrNull {
            it.exportStatus == 0.0 && !it.outputVideoUrl.isNullOrBlank()
        }?.outputVideoUrl
            ?: exportInfoList.firstOrNull { !it.outputVideoUrl.isNullOrBlank() }?.outputVideoUrl
            ?: ""
}

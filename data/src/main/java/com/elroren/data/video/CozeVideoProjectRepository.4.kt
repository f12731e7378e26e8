package com.elroren.data.video

import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.TemplateTemplate
import com.elroren.api.coze_space.VideoCreateVideoAssetRequest
import com.elroren.api.coze_space.VideoSchemaSourceCategory
import com.elroren.api.coze_space.VideoSchemaVideoMaterialBaseInfo
import com.elroren.api.coze_space.VideoVideoAssetListRequest
import com.elroren.domain.video.VideoInspirationFile
import com.elroren.domain.video.VideoInspirationItem
import com.elroren.domain.video.VideoPersonalAssetCreateCategory
import com.elroren.domain.video.VideoPersonalAssetCreateRequest
import com.elroren.domain.video.VideoPersonalAssetMutationResult
import com.elroren.domain.video.VideoPersonalAssetPage
import com.elroren.domain.video.VideoPersonalAssetTagCategory
import com.elroren.domain.video.VideoPersonalAssetTypeCategory
import com.elroren.domain.video.VideoProjectRepository

class CozeVideoProjectRepository(
    private val cozeSpaceApi: CozeSpaceApi,
) : VideoProjectRepository {
    private companion object

    override suspend fun listPersonalAssets(
        page: Int,
        size: Int,
        tagCategory: VideoPersonalAssetTagCategory?,
        typeCategory: VideoPersonalAssetTypeCategory?,
        searchWord: String,
    ): Result<VideoPersonalAssetPage> = runCatching {
        // Bad paging input becomes a failed Result before any request is sent.
        require(page > 0) { "资产页码必须大于 0" }
        require(size > 0) { "资产分页大小必须大于 0" }
        val response = cozeSpaceApi.videoAssetList(
            VideoVideoAssetListRequest(
                tagCategory = tagCategory.toApiTagCategory(),
                typeCategory = typeCategory.toApiTypeCategory(),
                page = page.toDouble(),
                size = size.toDouble(),
                searchWord = searchWord.trim().takeIf { it.isNotBlank() },
                orderByCreateDesc = true,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "个人资产加载失败")
        // Entries that fail to map are skipped, and for repeated ids only the first is kept.
        val assets = response.videoAssetList.orEmpty()
            .mapNotNull { it.toDomainPersonalAsset() }
            .distinctBy { it.id }
        val totalCount = response.totalCount?.toLongOrNull()
        VideoPersonalAssetPage(
            assets = assets,
            page = page,
            hasMore = response.videoAssetList.orEmpty().size >= size,
        )
    }

    override suspend fun createPersonalAsset(request: VideoPersonalAssetCreateRequest): Result<VideoPersonalAssetMutationResult> {
        return runCatching {
            val name = request.name.trim()
            require(name.isNotBlank()) { "资产名称为空" }
            require(request.files.isNotEmpty()) { "资产文件为空" }
            // Image and Video assets take exactly one file. Other categories may carry several.
            require(
                request.category in setOf(
                    VideoPersonalAssetCreateCategory.Image,
                    VideoPersonalAssetCreateCategory.Video,
                ).not() || request.files.size == 1,
            ) { "图片或视频资产只支持单个文件" }
            val materialFiles = request.files.map { it.toApiMaterialFile() }
            // files is non-empty here, so materialFiles.first() cannot throw.
            val response = cozeSpaceApi.createVideoAsset(
                VideoCreateVideoAssetRequest(
                    baseInfo = VideoSchemaVideoMaterialBaseInfo(
                        name = name,
                        description = request.description.trim().takeIf { it.isNotBlank() },
                        tagCategory = request.category.toApiTagCategory(),
                        typeCategory = request.category.toApiTypeCategory(),
                        sourceCategory = VideoSchemaSourceCategory.Local,
                        volcVid = materialFiles.first().volcVid,
                    ),
                    details = request.category.toApiMaterialDetails(materialFiles),
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "个人资产创建失败")
            VideoPersonalAssetMutationResult(
                assetId = response.assetId?.takeIf { it.isNotBlank() }
                    ?: error("个人资产创建成功但缺少资产 ID"),
            )
        }
    }
    private fun TemplateTemplate.toVideoInspiration(index: Int): VideoInspirationItem {
        // Templates without an ID get a positional ID, so index 3 gives "template-3". It is unique
        // only within one list.
        val templateId = templateId.orEmpty().takeIf { it.isNotBlank() } ?: "template-$index"
        // App config is preferred, and web config is used only when it is absent.
        val templateConf = appTemplateConf ?: webTemplateConf
        // The first cover's non-blank fileUrl wins over its fileUri. With no cover the value is an
        // empty string.
        val coverUrl = templateConf?.coverInfo
            ?.firstOrNull()
            ?.let { cover -> cover.fileUrl.orEmpty().takeIf(String::isNotBlank) ?: cover.fileUri }
            .orEmpty()
        val referenceFiles = templateFiles.orEmpty() + referenceInfo.orEmpty()
        val mediaFile = referenceFiles.firstOrNull { file ->
            listOf(
                file.fileUrl.orEmpty().substringBefore('?'),
                file.fileUri.orEmpty().substringBefore('?'),
                file.fileName.orEmpty(),
            ).any { value ->
                value.endsWith(".mp4", ignoreCase = true) ||
                    value.endsWith(".webm", ignoreCase = true) ||
                    value.endsWith(".mov", ignoreCase = true) ||
                    value.endsWith(".m3u8", ignoreCase = true)
            }
        }
        val videoUrl = mediaFile?.fileUrl.orEmpty().takeIf(String::isNotBlank)
            ?: mediaFile?.fileUri
        // The category name falls back to the template name and then to a fixed label.
        val category = categoryInfo?.name.orEmpty()
            .takeIf(String::isNotBlank)
            ?: templateConf?.templateName.orEmpty().takeIf(String::isNotBlank)
            ?: "视频灵感"
        val title = webTemplateConf?.templateName.orEmpty()
        val promptText = queryTemplate.orEmpty()
        val aspectRatio = templateWords

        val videoCoverUrl = referenceFiles
            .firstOrNull { file ->
                val url = file.fileUrl ?: file.fileUri
                // The query is stripped before taking the extension, so "a/b.MP4?x=1" gives "mp4".
                val ext = url?.substringBefore('?')?.substringAfterLast('.')?.lowercase()
                ext in setOf("mp4", "webm", "mov", "m3u8")
            }
            ?.let { it.fileUrl ?: it.fileUri }

        // Non-blank tags are joined with a full-width comma. The subtitle is null when none
        // remain.
        val subtitle = tags
            ?.filter { it.isNotBlank() }
            ?.takeIf { it.isNotEmpty() }
            ?.joinToString("，")

        val referenceImages = referenceInfo.orEmpty().map { file ->
            VideoInspirationFile(
                name = file.fileName,
                uri = file.fileUri,
                url = file.fileUrl
            )
        }
        return VideoInspirationItem(
            templateId = templateId,
            category = category,
            title = title,
            promptText = promptText,
            coverUrl = coverUrl,
            aspectRatio = aspectRatio,
            videoUrl = videoCoverUrl,
            cardHoverSubtitle = subtitle,
            referenceImages = referenceImages,
            coverTitle = title
        )
    }

}

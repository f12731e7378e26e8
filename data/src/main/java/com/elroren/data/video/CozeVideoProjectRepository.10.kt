package com.elroren.data.video

import com.elroren.api.claw.FileProjectFileItem
import com.elroren.api.coze_space.VideoSchemaMaterialFile
import com.elroren.api.coze_space.VideoSchemaResourceType
import com.elroren.api.coze_space.VideoSchemaSourceCategory
import com.elroren.api.coze_space.VideoSchemaTagCategory
import com.elroren.api.coze_space.VideoVideoAgentInfo
import com.elroren.api.coze_space.VideoVideoAsset
import com.elroren.api.coze_space.VideoVideoProductionMaterial
import com.elroren.domain.video.VideoAgentProfile
import com.elroren.domain.video.VideoPersonalAssetCreateCategory
import com.elroren.domain.video.VideoPersonalAssetItem
import com.elroren.domain.video.VideoPersonalAssetTagCategory
import com.elroren.domain.video.VideoPersonalAssetTypeCategory
import com.elroren.domain.video.VideoPersonalAssetUploadedFile
import com.elroren.domain.video.VideoProjectFileItem
import com.elroren.domain.video.VideoProjectMaterialItem
import com.elroren.domain.video.VideoProjectMaterialSourceCategory
import com.elroren.domain.video.VideoProjectRepository

// Private converters that map API video types to domain types and back.
class CozeVideoProjectRepository : VideoProjectRepository {
    /**
     * Null info or blank fields fall back per field, so a blank name with a valid signature still
     * keeps the signature.
     */
    private fun VideoVideoAgentInfo?.toDomainProfile(): VideoAgentProfile =
        VideoAgentProfile(
            name = this?.name?.takeIf { it.isNotBlank() } ?: "扣子视频",
            description = this?.signature?.takeIf { it.isNotBlank() }
                ?: "一句话生成剧本、分镜脚本与视频，边聊边改，轻松成片，适合漫剧、电商广告、数字人口播、自媒体等视频创作。",
            avatarUrl = this?.avatarUrl.orEmpty(),
        )

    private fun defaultVideoAgentProfile(): VideoAgentProfile =
        VideoAgentProfile(
            name = "扣子视频",
            description = "一句话生成剧本、分镜脚本与视频，边聊边改，轻松成片，适合漫剧、电商广告、数字人口播、自媒体等视频创作。",
            avatarUrl = "",
        )

    private fun FileProjectFileItem.toDomainFile(): VideoProjectFileItem? {
        // An item is dropped only when both filePath and name are blank; otherwise name stands in
        // for the path.
        val path = filePath?.takeIf { it.isNotBlank() } ?: name?.takeIf { it.isNotBlank() } ?: return null
        // A blank name becomes the last path segment, so "clips/a/shot.mp4" shows as "shot.mp4".
        return VideoProjectFileItem(
            name = name?.takeIf { it.isNotBlank() } ?: path.substringAfterLast('/'),
            path = path,
            isDirectory = isDir == true,
        )
    }

    private fun VideoVideoProductionMaterial.toDomainMaterial(): VideoProjectMaterialItem? {
        // Materials without an id are dropped rather than shown with a placeholder key.
        val id = materialId?.takeIf { it.isNotBlank() } ?: return null
        val resourceType = resolvedMaterialResourceType()
        val file = materialFile(resourceType)
        // The thumbnail prefers volcVid, the preferred id prefers uri, and the preview uses url
        // alone. Each field ranks the same three sources differently on purpose, so don't merge
        // them.
        return VideoProjectMaterialItem(
            id = id,
            title = baseInfo?.name?.takeIf { it.isNotBlank() }
                ?: file?.name?.takeIf { it.isNotBlank() }
                ?: "未命名素材",
            typeLabel = resourceType.materialTypeLabel(),
            sizeText = baseInfo?.size.formatMaterialSize(),
            timeText = updateTime?.takeIf { it.isNotBlank() }
                ?: createTime
                ?: "",
            thumbnailUrl = firstNonBlank(file?.volcVid, file?.uri, file?.url),
            previewFileUri = file?.url.orEmpty(),
            preferredId = firstNonBlank(file?.uri, file?.url, file?.volcVid),
            selectable = true,
            coverUri = baseInfo?.coverUri.orEmpty(),
            coverUrl = baseInfo?.coverUrl.orEmpty(),
            tagCategory = baseInfo?.tagCategory.toDomainTagCategory(),
            typeCategory = resourceType.toDomainTypeCategory(),
            sourceCategory = baseInfo?.sourceCategory.toDomainSourceCategory(),
        )
    }

    /**
     * Each API source maps to a differently named domain value, such as Personal to Asset and
     * Public to Search.
     */
    private fun VideoSchemaSourceCategory?.toDomainSourceCategory(): VideoProjectMaterialSourceCategory? =
        when (this) {
            VideoSchemaSourceCategory.AiGenerate -> VideoProjectMaterialSourceCategory.AiGenerated
            VideoSchemaSourceCategory.CustomUpload -> VideoProjectMaterialSourceCategory.Local
            VideoSchemaSourceCategory.Personal -> VideoProjectMaterialSourceCategory.Asset
            VideoSchemaSourceCategory.Public -> VideoProjectMaterialSourceCategory.Search
            VideoSchemaSourceCategory.Synthesis -> VideoProjectMaterialSourceCategory.Editing
            null -> null
        }

    private fun VideoVideoAsset.toDomainPersonalAsset(): VideoPersonalAssetItem? {
        // Assets without an id are dropped.
        val id = assetId?.takeIf { it.isNotBlank() } ?: return null
        val file = assetFile()
        return VideoPersonalAssetItem(
            id = id,
            title = baseInfo?.name?.takeIf { it.isNotBlank() }
                ?: file?.name?.takeIf { it.isNotBlank() }
                ?: "未命名资产",
            typeLabel = when (baseInfo?.tagCategory) {
                VideoSchemaTagCategory.Role -> "角色"
                VideoSchemaTagCategory.Item -> "物品"
                VideoSchemaTagCategory.Scene -> "场景"
                else -> baseInfo?.typeCategory.materialTypeLabel()
            },
            coverUrl = firstNonBlank(baseInfo?.coverUrl, file?.url),
            previewFileUri = firstNonBlank(file?.url, file?.uri, file?.volcVid),
            tagCategory = baseInfo?.tagCategory.toDomainTagCategory(),
            typeCategory = baseInfo?.typeCategory.toDomainTypeCategory(),
        )
    }

    private fun VideoPersonalAssetTagCategory?.toApiTagCategory(): VideoSchemaTagCategory? =
        when (this) {
            VideoPersonalAssetTagCategory.Role -> VideoSchemaTagCategory.Role
            VideoPersonalAssetTagCategory.Item -> VideoSchemaTagCategory.Item
            VideoPersonalAssetTagCategory.Scene -> VideoSchemaTagCategory.Scene
            VideoPersonalAssetTagCategory.Other -> VideoSchemaTagCategory.Other
            null -> null
        }

    private fun VideoPersonalAssetTypeCategory?.toApiTypeCategory(): VideoSchemaResourceType? =
        when (this) {
            VideoPersonalAssetTypeCategory.Video -> VideoSchemaResourceType.Video
            VideoPersonalAssetTypeCategory.Image -> VideoSchemaResourceType.Image
            VideoPersonalAssetTypeCategory.Audio -> VideoSchemaResourceType.Audio
            VideoPersonalAssetTypeCategory.Combination -> VideoSchemaResourceType.Combination
            VideoPersonalAssetTypeCategory.Document -> VideoSchemaResourceType.Document
            null -> null
        }

    private fun VideoSchemaTagCategory?.toDomainTagCategory(): VideoPersonalAssetTagCategory? =
        when (this) {
            VideoSchemaTagCategory.Role -> VideoPersonalAssetTagCategory.Role
            VideoSchemaTagCategory.Item -> VideoPersonalAssetTagCategory.Item
            VideoSchemaTagCategory.Scene -> VideoPersonalAssetTagCategory.Scene
            VideoSchemaTagCategory.Other -> VideoPersonalAssetTagCategory.Other
            null -> null
        }

    private fun VideoSchemaResourceType?.toDomainTypeCategory(): VideoPersonalAssetTypeCategory? =
        when (this) {
            VideoSchemaResourceType.Video -> VideoPersonalAssetTypeCategory.Video
            VideoSchemaResourceType.Image -> VideoPersonalAssetTypeCategory.Image
            VideoSchemaResourceType.Audio -> VideoPersonalAssetTypeCategory.Audio
            VideoSchemaResourceType.Combination -> VideoPersonalAssetTypeCategory.Combination
            VideoSchemaResourceType.Document -> VideoPersonalAssetTypeCategory.Document
            null -> null
        }

    /**
     * The create category merges tag and type. Other splits into Image or Video by resource type.
     * Other with Audio, Combination, Document or no type has no create category and yields null.
     */
    private fun VideoSchemaTagCategory?.toDomainCreateCategory(
        typeCategory: VideoSchemaResourceType?,
    ): VideoPersonalAssetCreateCategory? =
        when (this) {
            VideoSchemaTagCategory.Role -> VideoPersonalAssetCreateCategory.Role
            VideoSchemaTagCategory.Item -> VideoPersonalAssetCreateCategory.Item
            VideoSchemaTagCategory.Scene -> VideoPersonalAssetCreateCategory.Scene
            VideoSchemaTagCategory.Other -> when (typeCategory) {
                VideoSchemaResourceType.Image -> VideoPersonalAssetCreateCategory.Image
                VideoSchemaResourceType.Video -> VideoPersonalAssetCreateCategory.Video
                else -> null
            }
            null -> null
        }

    private fun VideoPersonalAssetCreateCategory.toApiTagCategory(): VideoSchemaTagCategory =
        when (this) {
            VideoPersonalAssetCreateCategory.Role -> VideoSchemaTagCategory.Role
            VideoPersonalAssetCreateCategory.Item -> VideoSchemaTagCategory.Item
            VideoPersonalAssetCreateCategory.Scene -> VideoSchemaTagCategory.Scene
            VideoPersonalAssetCreateCategory.Image,
            VideoPersonalAssetCreateCategory.Video -> VideoSchemaTagCategory.Other
        }

    /**
     * Role, Item and Scene are sent as Combination, so Image becomes Other plus Image, which maps
     * back to Image.
     */
    private fun VideoPersonalAssetCreateCategory.toApiTypeCategory(): VideoSchemaResourceType =
        when (this) {
            VideoPersonalAssetCreateCategory.Role,
            VideoPersonalAssetCreateCategory.Item,
            VideoPersonalAssetCreateCategory.Scene -> VideoSchemaResourceType.Combination
            VideoPersonalAssetCreateCategory.Image -> VideoSchemaResourceType.Image
            VideoPersonalAssetCreateCategory.Video -> VideoSchemaResourceType.Video
        }

    /**
     * Throws IllegalArgumentException on a blank name or when both resourceId and url are blank.
     * Blank values are sent as null, so at least one of uri and url is always non-null.
     */
    private fun VideoPersonalAssetUploadedFile.toApiMaterialFile(): VideoSchemaMaterialFile {
        require(name.isNotBlank()) { "资产文件名为空" }
        require(resourceId.isNotBlank() || url.isNotBlank()) { "资产文件地址为空" }
        return VideoSchemaMaterialFile(
            uri = resourceId.takeIf { it.isNotBlank() },
            url = url.takeIf { it.isNotBlank() },
            name = name,
        )
    }
}

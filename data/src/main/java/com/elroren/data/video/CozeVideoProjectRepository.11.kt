package com.elroren.data.video

import com.elroren.api.claw.SessionConversationSessionConversation
import com.elroren.api.claw.SessionConversationSessionConversationRunStatus
import com.elroren.api.coze_space.VideoSchemaDocumentFile
import com.elroren.api.coze_space.VideoSchemaAudioFile
import com.elroren.api.coze_space.VideoSchemaImageFile
import com.elroren.api.coze_space.VideoSchemaItemDetails
import com.elroren.api.coze_space.VideoSchemaMaterialDetails
import com.elroren.api.coze_space.VideoSchemaMaterialFile
import com.elroren.api.coze_space.VideoSchemaOtherDetails
import com.elroren.api.coze_space.VideoSchemaResourceType
import com.elroren.api.coze_space.VideoSchemaRoleDetails
import com.elroren.api.coze_space.VideoSchemaSceneDetails
import com.elroren.api.coze_space.VideoSchemaVideoFile
import com.elroren.api.coze_space.VideoSchemaVideoMaterialBaseInfo
import com.elroren.api.coze_space.VideoVideoAsset
import com.elroren.api.coze_space.VideoVideoProductionMaterial
import com.elroren.domain.video.VideoPersonalAssetCreateCategory
import com.elroren.domain.video.VideoProjectConversation
import com.elroren.domain.video.VideoProjectRepository
import kotlin.math.roundToInt

/**
 * Holds private helpers that convert video material, asset and conversation data between
 * API and domain types, format sizes and labels, and raise failures on error codes.
 */
internal class CozeVideoProjectRepository(
    private val projects: CozeSquareVideoProjects,
    private val botId: String
) : VideoProjectRepository {

    private fun VideoPersonalAssetCreateCategory.toApiMaterialDetails(
        files: List<VideoSchemaMaterialFile>
    ): VideoSchemaMaterialDetails {
        return when (this) {
            VideoPersonalAssetCreateCategory.Role -> VideoSchemaMaterialDetails(roleDetails = VideoSchemaRoleDetails(files = files))
            VideoPersonalAssetCreateCategory.Item -> VideoSchemaMaterialDetails(itemDetails = VideoSchemaItemDetails(files = files))
            VideoPersonalAssetCreateCategory.Scene -> VideoSchemaMaterialDetails(sceneDetails = VideoSchemaSceneDetails(files = files))
            // single() throws unless exactly one file is passed, so Image and Video need one file
            // each, while Role, Item and Scene take the whole list, including an empty one.
            VideoPersonalAssetCreateCategory.Image -> VideoSchemaMaterialDetails(otherDetails = VideoSchemaOtherDetails(imageFile = VideoSchemaImageFile(files.single())))
            VideoPersonalAssetCreateCategory.Video -> VideoSchemaMaterialDetails(otherDetails = VideoSchemaOtherDetails(videoFile = VideoSchemaVideoFile(files.single())))
        }
    }

    /**
     * Set otherDetails files win in the order audio, video, image, document. baseInfo.typeCategory
     * is used only when none is set, and it may be null.
     */
    private fun VideoVideoProductionMaterial.resolvedMaterialResourceType(): VideoSchemaResourceType? =
        details?.otherDetails?.audioFile?.let { VideoSchemaResourceType.Audio }
            ?: details?.otherDetails?.videoFile?.let { VideoSchemaResourceType.Video }
            ?: details?.otherDetails?.imageFile?.let { VideoSchemaResourceType.Image }
            ?: details?.otherDetails?.documentFile?.let { VideoSchemaResourceType.Document }
            ?: baseInfo?.typeCategory

    private fun VideoVideoProductionMaterial.materialFile(
        resourceType: VideoSchemaResourceType?
    ): VideoSchemaMaterialFile? =
        when (resourceType) {
            VideoSchemaResourceType.Video -> details?.otherDetails?.videoFile?.file
            VideoSchemaResourceType.Image -> details?.otherDetails?.imageFile?.file
            VideoSchemaResourceType.Audio -> details?.otherDetails?.audioFile?.file
            VideoSchemaResourceType.Document -> details?.otherDetails?.documentFile?.file
            else -> null
        }

    /**
     * The first file of role, item, then scene details wins. otherDetails is read only when all
     * three are missing or empty, and typeCategory picks which file is read.
     */
    private fun VideoVideoAsset.assetFile(): VideoSchemaMaterialFile? =
        details?.roleDetails?.files?.firstOrNull()
            ?: details?.itemDetails?.files?.firstOrNull()
            ?: details?.sceneDetails?.files?.firstOrNull()
            ?: when (baseInfo?.typeCategory) {
                VideoSchemaResourceType.Video -> details?.otherDetails?.videoFile?.file
                VideoSchemaResourceType.Image -> details?.otherDetails?.imageFile?.file
                VideoSchemaResourceType.Audio -> details?.otherDetails?.audioFile?.file
                VideoSchemaResourceType.Document -> details?.otherDetails?.documentFile?.file
                else -> null
            }

    private fun VideoSchemaResourceType?.materialTypeLabel(): String =
        when (this) {
            VideoSchemaResourceType.Video -> "视频"
            VideoSchemaResourceType.Audio -> "音频"
            VideoSchemaResourceType.Image -> "图片"
            VideoSchemaResourceType.Combination -> "组合"
            VideoSchemaResourceType.Document -> "文档"
            null -> "文件"
        }

    /**
     * The size is read as megabytes. Null, zero or negative gives an empty string. From 1024 up it
     * shows as gigabytes, so 1536.0 gives "1.5GB" and 512.0 gives "512.0MB".
     */
    private fun Double?.formatMaterialSize(): String {
        val size = this ?: return ""
        if (size <= 0.0) {
            return ""
        }
        return if (size >= 1024.0) "${formatOneDecimal(size / 1024.0)}GB" else "${formatOneDecimal(size)}MB"
    }

    private fun formatOneDecimal(value: Double): String {
        // Rounds to tenths before splitting, so 12.34 becomes 123 and prints "12.3", and 9.96
        // becomes 100 and prints "10.0".
        val scaled = (value * 10.0).roundToInt()
        return "${scaled / 10}.${scaled % 10}"
    }

    private fun SessionConversationSessionConversation.toDomainConversation(): VideoProjectConversation? {
        // A conversation with a null or blank id maps to null instead of a domain object.
        val conversationId = id?.takeIf { it.isNotBlank() } ?: return null
        return VideoProjectConversation(
            id = conversationId,
            title = name?.takeIf { it.isNotBlank() } ?: "未命名视频项目",
            isPinned = isPin == true,
            unreadCount = unreadCnt?.toInt() ?: 0,
            isRunning = runStatus == SessionConversationSessionConversationRunStatus.Running,
            taskId = taskId.orEmpty(),
            sessionId = sessionId.orEmpty()
        )
    }

    private fun ensureSuccess(
        code: Double?,
        message: String?
    ) {
        // A null code counts as success; any non-zero code throws, with a blank message replaced
        // by the fixed text.
        if (code != null && code != 0.0) {
            throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: "创建视频项目失败")
        }
    }

    private fun ensureSuccess(
        code: Double?,
        message: String?,
        fallback: String
    ) {
        // Same rule as above, but the caller supplies the text used when the message is blank.
        if (code != null && code != 0.0) {
            throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallback)
        }
    }

    private fun ensureSuccess(
        code: String?,
        message: String?,
        fallback: String
    ) {
        // For string codes, only null or exactly "0" passes; "0.0" or " 0" throws.
        if (code != null && code != "0") {
            throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallback)
        }
    }

    private companion object
}

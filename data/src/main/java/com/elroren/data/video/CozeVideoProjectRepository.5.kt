package com.elroren.data.video

import com.elroren.api.BamValue
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.VideoBatchParseVideoAssetRequest
import com.elroren.api.coze_space.VideoCloneToVideoAssetRequest
import com.elroren.api.coze_space.VideoDeleteVideoProductionMaterialRequest
import com.elroren.api.coze_space.VideoUploadVideoResourceRequest
import com.elroren.api.coze_space.VideoVideoAssetParseResult
import com.elroren.domain.video.VideoPersonalAssetMutationResult
import com.elroren.domain.video.VideoPersonalAssetParseSuggestion
import com.elroren.domain.video.VideoPersonalAssetUploadedFile
import com.elroren.domain.video.VideoProjectRepository

/**
 * Each method turns a validation error, a transport error or an error-status response into a
 * failed Result instead of throwing.
 */
class CozeVideoProjectRepository(
    private val cozeSpaceApi: CozeSpaceApi,
) : VideoProjectRepository {
    private companion object

    override suspend fun uploadPersonalAssetFile(
        name: String,
        content: ByteArray,
    ): Result<VideoPersonalAssetUploadedFile> {
        return runCatching {
            // A blank name falls back to a placeholder, and the result reports this local name
            // rather than one from the server.
            val normalizedName = name.trim().ifBlank { "未命名文件" }
            require(content.isNotEmpty()) { "文件内容不能为空" }
            val response = cozeSpaceApi.uploadVideoResource(
                VideoUploadVideoResourceRequest(
                    name = normalizedName,
                    data = content,
                    primary = true,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "资产文件上传失败")
            val data = response.data ?: error("资产文件上传成功但缺少文件信息")
            VideoPersonalAssetUploadedFile(
                fileName = normalizedName,
                fileId = data.vid.orEmpty(),
                fileUrl = data.url?.takeIf { it.isNotBlank() } ?: error("资产文件上传成功但缺少文件地址"),
            )
        }
    }

    override suspend fun parsePersonalAssetFile(
        resourceId: String,
    ): Result<VideoPersonalAssetParseSuggestion> {
        return runCatching {
            require(resourceId.isNotBlank()) { "资产文件 ID 为空" }
            val response = cozeSpaceApi.batchParseVideoAsset(
                VideoBatchParseVideoAssetRequest(
                    resourceIds = listOf(resourceId),
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "资产智能解析失败")
            // The batch call is sent a single id, so only that key is read. A missing entry or a
            // value that is not an object becomes null here, and a null parse result fails the
            // call.
            val parsedValue = response.videoAssetMap?.get(resourceId) as? BamValue.ObjectValue
            val parsedResult = VideoVideoAssetParseResult.fromJson(parsedValue) ?: error("资产智能解析结果为空")
            VideoPersonalAssetParseSuggestion(
                categoryText = toDomainCreateCategory(parsedResult.tagCategory, parsedResult.typeCategory),
                desc = parsedResult.desc.orEmpty(),
            )
        }
    }

    override suspend fun cloneMaterialToPersonalAsset(
        materialId: String,
    ): Result<VideoPersonalAssetMutationResult> {
        return runCatching {
            require(materialId.isNotBlank()) { "素材 ID 为空" }
            val response = cozeSpaceApi.cloneToVideoAsset(
                VideoCloneToVideoAssetRequest(materialId = materialId),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "素材保存到个人资产失败")
            VideoPersonalAssetMutationResult(
                assetId = response.assetId?.takeIf { it.isNotBlank() } ?: error("素材保存成功但缺少资产 ID"),
            )
        }
    }

    override suspend fun deleteProjectMaterial(materialId: String): Result<Unit> {
        return runCatching {
            require(materialId.isNotBlank()) { "素材 ID 为空" }
            val response = cozeSpaceApi.deleteVideoProductionMaterial(
                VideoDeleteVideoProductionMaterialRequest(materialId = materialId),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "素材删除失败")
        }
    }

}

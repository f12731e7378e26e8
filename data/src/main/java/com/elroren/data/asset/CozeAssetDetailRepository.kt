/*
 * Loads video asset and production-material details through cozeSpaceApi, turns them into domain
 * AssetDetail objects, and writes user edits back. Each successful load stores the raw base info
 * and details in an in-memory map keyed by the resolved id. updateAsset reads that entry and
 * merges the edited fields into it, so a detail must be loaded before it can be saved, and the
 * entry is refreshed after each successful update. Every call runs inside runCatching and passes
 * the response code through ensureSuccess, so API errors and missing data come back as a failed
 * Result rather than a thrown exception.
 */
package com.elroren.data.asset

import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.VideoCloneToVideoAssetRequest
import com.elroren.api.coze_space.VideoDeleteVideoAssetRequest
import com.elroren.api.coze_space.VideoMaterialUpdateType
import com.elroren.api.coze_space.VideoSchemaAudioFile
import com.elroren.api.coze_space.VideoSchemaDocumentFile
import com.elroren.api.coze_space.VideoSchemaImageFile
import com.elroren.api.coze_space.VideoSchemaItemDetails
import com.elroren.api.coze_space.VideoSchemaMaterialDetails
import com.elroren.api.coze_space.VideoSchemaMaterialFile
import com.elroren.api.coze_space.VideoSchemaOtherDetails
import com.elroren.api.coze_space.VideoSchemaRoleDetails
import com.elroren.api.coze_space.VideoSchemaSceneDetails
import com.elroren.api.coze_space.VideoSchemaVideoFile
import com.elroren.api.coze_space.VideoSchemaVideoMaterialBaseInfo
import com.elroren.api.coze_space.VideoUpdateVideoAssetRequest
import com.elroren.api.coze_space.VideoUpdateVideoProductionMaterialRequest
import com.elroren.api.coze_space.VideoUploadVideoResourceRequest
import com.elroren.api.coze_space.VideoVideoAssetDetailRequest
import com.elroren.api.coze_space.VideoVideoProductionMaterialDetailRequest
import com.elroren.domain.asset.AssetDetail
import com.elroren.domain.asset.AssetDetailRepository
import com.elroren.domain.asset.AssetFile

class CozeAssetDetailRepository(
    private val cozeSpaceApi: CozeSpaceApi
) : AssetDetailRepository {
    /**
     * Raw server payloads keyed by the id that getAssetDetail resolved. updateAsset looks entries
     * up by AssetDetail.id, which toAssetDetail copies from this same key, so the id round-trips
     * unchanged.
     */
    private val cache = mutableMapOf<String, RawAsset>()

    /**
     * Drops every cached payload, so details loaded under the previous account cannot be merged
     * into an update. Callers must reload a detail before updating it again.
     */
    fun resetForAccountSwitch() {
        cache.clear()
    }

    /**
     * Has the same effect as resetForAccountSwitch; the API client itself is not closed here.
     */
    fun close() {
        cache.clear()
    }

    /**
     * type is only a fallback, used when the details carry no recognised section. source may be
     * ASSET_SOURCE_MATERIAL, ASSET_SOURCE_ASSET or any other value, in which case the id prefix
     * decides.
     */
    override suspend fun getAssetDetail(id: String, type: String, source: String): Result<AssetDetail> =
        runCatching {
            // Blank ids fail before any network call, and runCatching turns the exception into a
            // failed Result.
            if (id.isBlank()) throw IllegalArgumentException("资产 ID 为空")
            // Without an explicit source, the id prefix decides whether this is a material
            val asset = when {
                // For example, id "Material_12" with source "" takes this branch because
                // isMaterialId ignores case, while the same id with source "asset" goes to the
                // asset endpoint.
                source == ASSET_SOURCE_MATERIAL || (source != ASSET_SOURCE_ASSET && id.isMaterialId()) -> {
                    val response = cozeSpaceApi.videoProductionMaterialDetail(
                        VideoVideoProductionMaterialDetailRequest(materialId = id)
                    ).getOrThrow()
                    ensureSuccess(response.code, response.msg)
                    // The server-returned id wins when it is non-blank; otherwise the requested id
                    // is kept. The cache key and the returned detail id both use this value, so a
                    // later updateAsset must pass it back.
                    RawAsset(
                        id = response.materialId?.takeIf { it.isNotBlank() } ?: id,
                        materialSource = true,
                        baseInfo = response.baseInfo,
                        details = response.details
                    )
                }

                else -> {
                    val response = cozeSpaceApi.videoAssetDetail(
                        VideoVideoAssetDetailRequest(assetId = id)
                    ).getOrThrow()
                    ensureSuccess(response.code, response.msg)
                    // Uses the same id fallback as the material branch, but is marked as not a
                    // material, so updateAsset later uses the asset endpoint.
                    RawAsset(
                        id = response.assetId?.takeIf { it.isNotBlank() } ?: id,
                        materialSource = false,
                        baseInfo = response.baseInfo,
                        details = response.details
                    )
                }
            }
            // Overwrites any earlier payload for this id, so the next updateAsset merges into the
            // freshest loaded server state.
            cache[asset.id] = asset
            asset.toAssetDetail(fallbackType = type)
        }

    /**
     * Sends the bytes in one request and returns an AssetFile pointing at the uploaded url. uri
     * stays empty, and sizeBytes is the local byte count, not a size reported by the server.
     */
    override suspend fun uploadAssetFile(fileName: String, content: ByteArray): Result<AssetFile> =
        runCatching {
            // A blank name becomes a placeholder.
            val cleanName = fileName.trim().ifBlank { "未命名文件" }
            // Empty content fails with IllegalArgumentException before anything is uploaded.
            require(content.isNotEmpty()) { "文件内容不能为空" }
            val response = cozeSpaceApi.uploadVideoResource(
                VideoUploadVideoResourceRequest(
                    fileContent = content,
                    fileName = cleanName,
                    )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            // A missing data block and a blank url fail with the same message, so the caller never
            // gets an AssetFile without a usable url.
            val data = response.data ?: error("未获取到上传文件地址")
            val url = data.url?.takeIf { it.isNotBlank() } ?: error("未获取到上传文件地址")
            AssetFile(
                name = cleanName,
                url = url,
                uri = "",
                volcVid = data.vid.orEmpty(),
                sizeBytes = content.size.toLong()
            )
        }

    /**
     * Requires a prior getAssetDetail for detail.id. Only name, description, files and, for
     * characters, voiceDescription are written back; every other cached field is sent as it was
     * loaded.
     */
    override suspend fun updateAsset(detail: AssetDetail): Result<Unit> =
        runCatching {
            val raw = cache[detail.id] ?: error("资产详情尚未加载")
            // When the cached payload had no base info, a fresh one holding only name and desc is
            // sent.
            val baseInfo = raw.baseInfo?.copy(name = detail.name, desc = detail.description)
                ?: VideoSchemaVideoMaterialBaseInfo(name = detail.name, desc = detail.description)
            val details = raw.details.withAssetDetail(detail)
            // The endpoint is chosen from detail.materialSource, not from the cached RawAsset
            // flag.
            if (detail.materialSource) {
                val response = cozeSpaceApi.updateVideoProductionMaterial(
                    VideoUpdateVideoProductionMaterialRequest(
                        materialId = detail.id,
                        materialUpdateType = VideoMaterialUpdateType.Update,
                        baseInfo = baseInfo,
                        details = details
                    )
                ).getOrThrow()
                ensureSuccess(response.code, response.msg)
            } else {
                val response = cozeSpaceApi.updateVideoAsset(
                    VideoUpdateVideoAssetRequest(
                        assetId = detail.id,
                        baseInfo = baseInfo,
                        details = details
                    )
                ).getOrThrow()
                ensureSuccess(response.code, response.msg)
            }
            // The cache is updated only after the server accepted the change, so a failed call
            // leaves the cached entry as it was.
            cache[detail.id] = raw.copy(baseInfo = baseInfo, details = details)
        }

    /**
     * Uses the asset delete endpoint for any id. The cache entry is dropped only after the server
     * reports success.
     */
    override suspend fun deleteAsset(id: String): Result<Unit> =
        runCatching {
            val response = cozeSpaceApi.deleteVideoAsset(VideoDeleteVideoAssetRequest(assetId = id)).getOrThrow()
            ensureSuccess(response.code, response.msg)
            cache.remove(id)
        }

    /**
     * Returns the id of the new asset the server created from the material, and a blank or missing
     * id counts as failure. The cache is not touched, so the new id must be loaded before it can
     * be updated.
     */
    override suspend fun cloneMaterialToAsset(id: String): Result<String> =
        runCatching {
            val response = cozeSpaceApi.cloneToVideoAsset(
                VideoCloneToVideoAssetRequest(materialId = id)
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            response.assetId?.takeIf { it.isNotBlank() } ?: error("保存到个人资产失败")
        }

    /**
     * Missing base info or details become empty strings, zero or an empty list rather than nulls.
     * Duration prefers the audio file's durationMs over the video file's; for example, an audio
     * duration of 1500.9 gives 1500 after toLong truncation, and with neither file present it is
     * 0.
     */
    private fun RawAsset.toAssetDetail(fallbackType: String): AssetDetail {
        val materialFiles = details.files()
        return AssetDetail(
            id = id,
            type = details.assetType().ifBlank { fallbackType },
            name = baseInfo?.name.orEmpty(),
            description = baseInfo?.desc.orEmpty(),
            voiceName = details?.roleDetails?.voiceName.orEmpty(),
            voiceDescription = details?.roleDetails?.voiceDescription.orEmpty(),
            materialSource = materialSource,
            coverUrl = baseInfo?.coverUrl.orEmpty(),
            durationMs = (
                details?.otherDetails?.audioFile?.durationMs
                    ?: details?.otherDetails?.videoFile?.durationMs
                    ?: 0.0
                ).toLong(),
            files = materialFiles.map { it.toAssetFile() }
        )
    }

    /**
     * Checks sections in a fixed priority, so a payload carrying both roleDetails and an image
     * file is reported as "character". The empty string lets the caller's fallback type apply.
     */
    private fun VideoSchemaMaterialDetails?.assetType(): String =
        when {
            this?.roleDetails != null -> "character"
            this?.itemDetails != null -> "prop"
            this?.sceneDetails != null -> "scene"
            this?.otherDetails?.imageFile != null -> "image"
            this?.otherDetails?.videoFile != null -> "video"
            this?.otherDetails?.audioFile != null -> "audio"
            this?.otherDetails?.documentFile != null -> "document"
            else -> ""
        }

    /**
     * Takes the files list from the first non-null structured section, in the same order as
     * assetType, and a present but empty list still wins over later sections. Otherwise it
     * collects whichever single files the otherDetails slots hold, up to four.
     */
    private fun VideoSchemaMaterialDetails?.files(): List<VideoSchemaMaterialFile> =
        this?.roleDetails?.files
            ?: this?.itemDetails?.files
            ?: this?.sceneDetails?.files
            ?: listOfNotNull(
                this?.otherDetails?.imageFile?.file,
                this?.otherDetails?.videoFile?.file,
                this?.otherDetails?.audioFile?.file,
                this?.otherDetails?.documentFile?.file
            )

    /**
     * Missing fields become empty strings and a missing size becomes 0. Fractional sizes are
     * truncated by toLong.
     */
    private fun VideoSchemaMaterialFile.toAssetFile(): AssetFile =
        AssetFile(
            name = name.orEmpty(),
            url = url.orEmpty(),
            uri = uri.orEmpty(),
            volcVid = volcVid.orEmpty(),
            sizeBytes = size?.toLong() ?: 0L
        )

    /**
     * Inverse of toAssetFile: a blank volcVid or uri and a non-positive size are sent as null,
     * while name and url are sent as they are, even when empty.
     */
    private fun AssetFile.toVideoSchemaMaterialFile(): VideoSchemaMaterialFile =
        VideoSchemaMaterialFile(
            volcVid = volcVid.takeIf { it.isNotBlank() },
            name = name,
            uri = uri.takeIf { it.isNotBlank() },
            url = url,
            size = sizeBytes.takeIf { it > 0L }?.toDouble()
        )

    /**
     * Replaces only the section that matches detail.type and leaves every other section of the
     * cached details as it was.
     */
    private fun VideoSchemaMaterialDetails?.withAssetDetail(detail: AssetDetail): VideoSchemaMaterialDetails {
        val selected = this ?: VideoSchemaMaterialDetails()
        // Files that have none of url, uri or volcVid are dropped before conversion.
        val safeFiles = detail.files.filterNot { file ->
            file.url.isBlank() && file.uri.isBlank() && file.volcVid.isBlank()
        }.map { it.toVideoSchemaMaterialFile() }
        // List sections take all remaining files. Single-file slots in otherDetails take only the
        // first one and become null when no file remains, which clears that slot. Unknown types
        // return the details unchanged, so only the base info is updated.
        return when (detail.type) {
            "character" -> selected.copy(
                roleDetails = (selected.roleDetails ?: VideoSchemaRoleDetails()).copy(
                    files = safeFiles,
                    voiceDescription = detail.voiceDescription
                )
            )

            "prop" -> selected.copy(
                itemDetails = (selected.itemDetails ?: VideoSchemaItemDetails()).copy(files = safeFiles)
            )

            "image" -> selected.copy(
                otherDetails = (selected.otherDetails ?: VideoSchemaOtherDetails()).copy(
                    imageFile = (selected.otherDetails?.imageFile ?: VideoSchemaImageFile()).copy(file = safeFiles.firstOrNull())
                )
            )

            "video" -> selected.copy(
                otherDetails = (selected.otherDetails ?: VideoSchemaOtherDetails()).copy(
                    videoFile = (selected.otherDetails?.videoFile ?: VideoSchemaVideoFile()).copy(file = safeFiles.firstOrNull())
                )
            )

            "audio" -> selected.copy(
                otherDetails = (selected.otherDetails ?: VideoSchemaOtherDetails()).copy(
                    audioFile = (selected.otherDetails?.audioFile ?: VideoSchemaAudioFile()).copy(file = safeFiles.firstOrNull())
                )
            )

            "scene" -> selected.copy(
                sceneDetails = (selected.sceneDetails ?: VideoSchemaSceneDetails()).copy(files = safeFiles)
            )

            "document" -> selected.copy(
                otherDetails = (selected.otherDetails ?: VideoSchemaOtherDetails()).copy(
                    documentFile = (selected.otherDetails?.documentFile ?: VideoSchemaDocumentFile()).copy(file = safeFiles.firstOrNull())
                )
            )

            else -> selected
        }
    }

    /**
     * Matching is case-insensitive, so "MATERIAL_1" and "material_1" both match. No separator is
     * required after the prefix, so "materials" matches too.
     */
    private fun String.isMaterialId(): Boolean = startsWith("material", ignoreCase = true)

    /**
     * A null code counts as success, and both "0" and "0.0" are accepted as success codes. Any
     * other code fails with the server message, or with a generic message when that message is
     * blank.
     */
    private fun ensureSuccess(code: String?, message: String?) {
        if (code != null && code != "0" && code != "0.0") {
            error(message?.takeIf { it.isNotBlank() } ?: "资产请求失败")
        }
    }

    /**
     * Values that the source argument of getAssetDetail is compared against.
     */
    private companion object {
        const val ASSET_SOURCE_ASSET = "asset"
        const val ASSET_SOURCE_MATERIAL = "material"
    }

    /**
     * The unmapped server payload kept in the cache; materialSource records which detail endpoint
     * it came from.
     */
    private data class RawAsset(
        val id: String,
        val materialSource: Boolean,
        val baseInfo: VideoSchemaVideoMaterialBaseInfo?,
        val details: VideoSchemaMaterialDetails?
    )
}

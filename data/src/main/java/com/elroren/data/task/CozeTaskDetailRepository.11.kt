package com.elroren.data.task

import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.ImageGetLatestImagesWithIDRequest
import com.elroren.api.coze_space.LttGetTaskItemListRequest
import com.elroren.api.coze_space.LttListTaskFileRequest
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskFile
import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.domain.task.TaskPlanItem

internal class CozeTaskDetailRepository(
    private val cozeSpaceApi: CozeSpaceApi,
) : TaskDetailRepository,
    TaskHistoryRepository {
    /**
     * Any exception from the request, getOrThrow or ensureSuccess is swallowed, and callers get an
     * empty list, so a failed load looks the same as a task with no items.
     */
    internal suspend fun loadPlanItems(taskId: String): List<TaskPlanItem> =
        runCatching {
            val response = cozeSpaceApi.getTaskItemList(LttGetTaskItemListRequest(taskId)).getOrThrow()
            ensureSuccess(response.code, response.msg)
            response.data
                ?.taskItems
                .orEmpty()
                .mapIndexed { index, item -> toTaskPlanItem(item, index) }
        }.getOrDefault(emptyList())

    /**
     * Draft plan files are excluded here; loadPlanFile asks for them separately.
     */
    internal suspend fun loadFiles(taskId: String): List<TaskFile> =
        runCatching {
            val response =
                cozeSpaceApi.listTaskFile(
                    LttListTaskFileRequest(taskId, 100_000.0, typeDraftPlan = false),
                ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            response.data
                ?.files
                .orEmpty()
                .mapIndexed { index, file -> file.toTaskFile(index) }
        }.getOrDefault(emptyList())

    /**
     * Asks for the draft plan files with a limit of 1 and keeps only the first. Returns null both
     * on failure and when there is none.
     */
    internal suspend fun loadPlanFile(taskId: String): TaskFile? =
        runCatching {
            val response =
                cozeSpaceApi.listTaskFile(
                    LttListTaskFileRequest(taskId, 1.0, typeDraftPlan = true),
                ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            response.data?.files.orEmpty().firstOrNull()?.toTaskFile(0)
        }.getOrNull()

    internal suspend fun loadLatestImages(taskId: String): List<TaskFile> =
        runCatching {
            val response =
                cozeSpaceApi.getLatestImagesWithID(
                    ImageGetLatestImagesWithIDRequest(taskId),
                ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            response.data
                ?.imageList
                .orEmpty()
                .mapIndexed { index, image ->
                    val additionalInfo =
                        image.additionalInfo?.let { rawValue ->
                            parseDataJsonObjectOrNull(rawValue)
                        }
                    // A null imageType gives a null name, and equals then yields false.
                    val isHtml = image.imageType?.name.equals("Html", ignoreCase = true)
                    val uri = image.imageUri.orEmpty()
                    val url = image.imageUrl.orEmpty()
                    val thumbnailUri =
                        additionalInfo?.stringValue("thumbnail_uri").orEmpty()
                    val thumbnailUrl =
                        additionalInfo?.stringValue("thumbnail_url") ?: image.thumbUrl.orEmpty()
                    val isLivePhoto = image.imageType?.name.equals("Livephoto", ignoreCase = true)
                    val livePhotoImageUrl =
                        additionalInfo?.stringValue("img_url").orEmpty()
                    val livePhotoVideoUrl =
                        additionalInfo?.stringValue("video_url").orEmpty()
                    // The id is never blank. It tries the URI, then the path, then a
                    // position-based name, e.g. "latest-image-2" for the third entry.
                    val fileUri = uri.ifBlank { image.imagePath.orEmpty().ifBlank { "latest-image-$index" } }
                    TaskFile(
                        id = fileUri,
                        name = additionalInfo?.stringValue("file_name") ?: image.imagePath.orEmpty().ifBlank { "image-$index" },
                        url = if (isHtml && thumbnailUrl.isNotBlank()) thumbnailUrl else url,
                        uri = if (isHtml && thumbnailUri.isNotBlank()) thumbnailUri else uri,
                        thumbnailUrl = livePhotoImageUrl.ifBlank { thumbnailUrl },
                        type = image.imageType?.name.orEmpty(),
                        additionalType = image.additionalType?.name.orEmpty(),
                        additionalInfo = toTaskActionObject(additionalInfo),
                        livePhotoImageUrl = livePhotoImageUrl.takeIf { isLivePhoto }.orEmpty(),
                        livePhotoVideoUrl = livePhotoVideoUrl.takeIf { isLivePhoto }.orEmpty(),
                    )
                }
        }.getOrDefault(emptyList())

    private fun resolveReplyAttachmentFiles(
        files: List<TaskFile>,
        latestFilesByUri: Map<String, TaskFile>,
    ): List<TaskFile> {
        // Fills blank fields of an attachment from the latest file with the same URI.
        fun resolved(file: TaskFile): TaskFile {
            // Attachments whose URI has no latest match are returned unchanged. The URI itself is
            // never overwritten.
            val latestFile = latestFilesByUri[file.uri] ?: return file
            return file.copy(
                id = file.id.ifBlank { latestFile.id },
                // The generic placeholder name counts as blank.
                name = file.name.takeUnless { it == "文件" }.orEmpty().ifBlank { latestFile.name },
                url = file.url.ifBlank { latestFile.url },
                thumbnailUrl = file.thumbnailUrl.ifBlank { latestFile.thumbnailUrl },
                type = file.type.ifBlank { latestFile.type },
                additionalType = file.additionalType.ifBlank { latestFile.additionalType },
                additionalInfo = file.additionalInfo.takeIf { it.fields.isNotEmpty() } ?: latestFile.additionalInfo,
                livePhotoImageUrl = file.livePhotoImageUrl.ifBlank { latestFile.livePhotoImageUrl },
                livePhotoVideoUrl = file.livePhotoVideoUrl.ifBlank { latestFile.livePhotoVideoUrl },
            )
        }
        return files.map { file -> resolved(file) }
    }

    private companion object
}

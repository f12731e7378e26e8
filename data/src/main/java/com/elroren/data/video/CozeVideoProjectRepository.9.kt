package com.elroren.data.video

import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.VideoGetOutputVideoRequest
import com.elroren.api.coze_space.VideoVolcProxyGetDirectEditProgressRequest
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.doubleValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.stringValue
import com.elroren.domain.video.VideoEditorExportContext
import com.elroren.domain.video.VideoEditorProject
import com.elroren.domain.video.VideoEditorShot
import com.elroren.domain.video.VideoProjectRepository

/*
 * This file shows part of the class CozeVideoProjectRepository. This part holds the
 * helpers that poll an edited video export, turn JSON shot data into editor shots,
 * and resolve output video URLs. Members declared in other parts that this part uses:
 *
 *   private fun pickExportVideoUrl(exportInfoList: List<VideoSchemaVideoExportInfo>): String
 *   private suspend fun resolveOptionalClawUrl(uri: String): String
 *   private fun ensureSuccess(code: Double?, message: String?)
 *   private fun ensureSuccess(code: Double?, message: String?, fallback: String)
 *   private fun ensureSuccess(code: String?, message: String?, fallback: String)
 */
class CozeVideoProjectRepository(
    private val cozeSpaceApi: CozeSpaceApi,
    private val currentTimeMillis: () -> Long,
    private val suspendDelay: suspend (Long) -> Unit,
    private val outputFallbackReporter: VideoOutputFallbackReporter,
) : VideoProjectRepository {

    private suspend fun pollEditedVideoExport(
        requestId: String,
        project: VideoEditorProject,
        context: VideoEditorExportContext,
        onProgress: (Float) -> Unit,
    ): String {
        // The deadline is five minutes (300,000 ms) from the first call. At 2 s per round that
        // allows about 150 polls before the timeout error.
        val deadlineAt = currentTimeMillis() + 5 * 60 * 1000L
        while (currentTimeMillis() < deadlineAt) {
            val response = cozeSpaceApi.getDirectEditProgress(
                VideoVolcProxyGetDirectEditProgressRequest(
                    requestId = requestId,
                    taskId = context.taskId,
                    fileUri = project.fileUri,
                    sessionId = context.sessionId.takeIf(String::isNotBlank),
                    conversationId = context.conversationId.takeIf(String::isNotBlank),
                ),
            ).getOrThrow()
            val data = response.result
            // The reported progress is clamped to 0–100 before it reaches the caller.
            data?.progress?.let { onProgress(it.toDouble().toFloat().coerceIn(0f, 100f)) }
            val status = data?.status.orEmpty()
            val outputUrl = data?.outputUrl.orEmpty()
            // A success status with a blank output URL does not return. Polling continues until a
            // URL appears or the deadline passes.
            if (status == "success" && outputUrl.isNotBlank()) {
                return resolveOptionalClawUrl(outputUrl)
            }
            // Only these two statuses end polling early. Any other status, including a missing
            // one, waits 2 s and polls again.
            if (status == "failed_run" || status == "user_canceled") {
                throw IllegalStateException("合成失败: ${data?.message?.ifBlank { status } ?: status}")
            }
            suspendDelay(2_000L)
        }
        throw IllegalStateException("合成超时，请稍后重试")
    }

    private suspend fun DataJsonValue.ObjectValue.toVideoEditorShot(
        index: Int,
    ): VideoEditorShot {
        val output = objectValue("output")
        // Each duration source is tried in turn. Zero or negative values in the output fields fall
        // through, but target_duration_ms is taken as is, and formatDuration shows a non-positive
        // value as "00:00".
        val durationMs = output?.longValue("output_duration_ms")?.takeIf { it > 0 }
            ?: output?.longValue("duration_ms")?.takeIf { it > 0 }
            ?: longValue("target_duration_ms").orEmptyDuration()
        val coverUrl = resolveOptionalClawUrl(
            firstNonBlank(
                output?.stringValue("cover_url"),
                output?.stringValue("cover_uri"),
            ),
        )
        val videoUrl = resolveOptionalClawUrl(
            firstNonBlank(
                output?.stringValue("output_url"),
                output?.stringValue("url"),
                output?.stringValue("output_uri"),
                output?.stringValue("uri"),
            ),
        )
        // A blank shot_id becomes the 1-based position, so index 0 gives "1". The same value
        // serves as id and title fallback.
        val title = stringValue("shot_id").orEmpty().ifBlank { (index + 1).toString() }
        return VideoEditorShot(
            id = title,
            title = stringValue("semantic_desc").orEmpty().ifBlank { "片段 $title" },
            duration = formatDuration(durationMs),
            coverUrl = coverUrl,
            videoUrl = videoUrl,
        )
    }

    private suspend fun resolveOutputVideoUrl(
        fileUri: String,
        fallbackExportInfoList: DataJsonValue.ArrayValue?,
    ): String {
        return resolveVideoOutputWithFallback(
            reporter = outputFallbackReporter,
            primary = {
                val response = cozeSpaceApi.getOutputVideo(
                    VideoGetOutputVideoRequest(fileUri = fileUri),
                ).getOrThrow()
                ensureSuccess(response.code, response.msg, "导出视频地址获取失败")
                pickExportVideoUrl(response.data?.exportInfoList.orEmpty())
            },
            fallback = {
                pickExportVideoUrl(fallbackExportInfoList)
            },
        ).let { resolveOptionalClawUrl(it) }
    }

    private fun pickExportVideoUrl(exportInfoList: DataJsonValue.ArrayValue?): String {
        if (exportInfoList == null) return ""
        val items = exportInfoList.objectValues().mapNotNull { obj ->
            obj.stringValue("output_video_url").orEmpty().takeIf(String::isNotBlank)?.let { videoUrl ->
                videoUrl to obj
            }
        }
        val first = items.firstOrNull()?.first.orEmpty()
        // A URL whose export_status is exactly 0.0 is preferred. Otherwise the first item with a
        // non-blank URL is used, and an empty or null list gives "".
        return items.firstOrNull { (_, item) -> item.doubleValue("export_status") == 0.0 }
            ?.first
            ?.takeIf(String::isNotBlank)
            ?: first
    }

    /**
     * Returns "" when every value is null or blank.
     */
    private fun firstNonBlank(vararg values: String?): String = values.firstOrNull { !it.isNullOrBlank() }.orEmpty()

    private fun Long?.orEmptyDuration(): Long = this ?: 0L

    private fun formatDuration(durationMs: Long): String {
        if (durationMs <= 0L) return "00:00"
        // Sub-second parts are dropped, so 125,400 ms gives 125 s, shown as "02:05". Minutes are
        // not capped, so 6,000 s shows as "100:00".
        val totalSeconds = durationMs / 1_000L
        val minutes = totalSeconds / 60L
        val seconds = totalSeconds % 60L
        return "${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
    }
}

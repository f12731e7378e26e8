package com.elroren.data.video

import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.ResourceGetUrlRequest
import com.elroren.api.coze_space.VideoVolcProxySubmitEditTaskAsyncRequest
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.stringValue
import com.elroren.domain.video.VideoEditorExportContext
import com.elroren.domain.video.VideoEditorProject
import com.elroren.domain.video.VideoProjectRepository
import java.util.concurrent.CancellationException

class CozeVideoProjectRepository(
    private val cozeSpaceApi: CozeSpaceApi,
) : VideoProjectRepository {

    private companion object

    // Returns the URI itself when it is already an HTTP(S) URL, otherwise asks the space API
    // for a URL; any failure yields an empty string.
    private suspend fun resolveOptionalSpaceUrl(uri: String): String {
        if (uri.isBlank()) return ""
        if (uri.startsWith("http://") || uri.startsWith("https://")) return uri
        return runCatching {
            val response = cozeSpaceApi.getUrl(
                ResourceGetUrlRequest(uri),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "\u89c6\u9891\u5c01\u9762\u5730\u5740\u83b7\u53d6\u5931\u8d25")
            response.data?.url?.takeIf { it.isNotBlank() }
                ?: error("\u89c6\u9891\u5c01\u9762\u5730\u5740\u4e3a\u7a7a")
        }.getOrDefault("")
    }

    private suspend fun DataJsonValue.ObjectValue.toVideoEditorProject(
        fallbackUri: String,
    ): VideoEditorProject {
        val videoScript = objectValue("video_script")
        // Title precedence runs from the top-level title to the script title, then the file name,
        // then the last path segment of fallbackUri without its query; "a/b/clip.mp4?x=1" gives
        // "clip.mp4".
        val title = sequenceOf(
            stringValue("title"),
            videoScript?.stringValue("title"),
            objectValue("file")?.stringValue("name"),
        ).firstOrNull { !it.isNullOrBlank() }
            ?: fallbackUri.substringAfterLast('/').substringBefore('?').ifBlank { "\u89c6\u9891\u9879\u76ee" }
        val durationSeconds = longValue("duration")
        // Duration arrives in seconds and is passed on in milliseconds; missing or non-positive
        // values become 0, and 90 becomes 90000.
        val durationText = formatDuration(
            if (durationSeconds != null && durationSeconds > 0L) durationSeconds * 1_000L else 0L,
        )
        // The first shot's output cover wins over script-level and top-level covers, and url wins
        // over uri at each level.
        val coverUrl = resolveOptionalSpaceUrl(
            firstNonBlank(
                videoScript?.arrayValue("shot_scripts")
                    ?.objectValues()
                    ?.firstOrNull()
                    ?.objectValue("output")
                    ?.stringValue("cover_url"),
                videoScript?.arrayValue("shot_scripts")
                    ?.objectValues()
                    ?.firstOrNull()
                    ?.objectValue("output")
                    ?.stringValue("cover_uri"),
                videoScript?.stringValue("cover_url"),
                stringValue("cover_url"),
                videoScript?.stringValue("cover_uri"),
                stringValue("cover_uri"),
            ),
        )
        // A blank file uri falls back to fallbackUri; this value later becomes the required
        // fileUri for export.
        val outputUri = objectValue("file")?.stringValue("uri").orEmpty().ifBlank { fallbackUri }
        val playableUrl = resolveOutputVideoUrl(
            fileUri = outputUri,
            fallbackExportInfoList = arrayValue("export_info_list"),
        )
        val shots = videoScript?.arrayValue("shot_scripts")
            ?.objectValues()
            .orEmpty()
            .mapIndexed { index, shotJson ->
                shotJson.toVideoEditorShot(index)
            }
        return VideoEditorProject(
            title = title,
            durationText = durationText,
            coverUrl = coverUrl,
            outputUrl = playableUrl,
            fileUri = outputUri,
            groupId = stringValue("group_id").orEmpty(),
            projectId = stringValue("project_id").orEmpty(),
            shots = shots,
        )
    }

    /**
     * runCatching turns every failure into a failed Result, but a CancellationException is
     * rethrown afterwards so coroutine cancellation still propagates to the caller.
     */
    override suspend fun exportEditedVideo(
        project: VideoEditorProject,
        context: VideoEditorExportContext,
        onProgress: (Float) -> Unit,
    ): Result<String> = runCatching {
        // These checks run before any network call, so a project missing group_id, project_id or
        // fileUri fails without submitting a task.
        require(project.groupId.isNotBlank()) { "\u89c6\u9891\u5de5\u7a0b\u7f3a\u5c11 group_id\uff0c\u65e0\u6cd5\u5bfc\u51fa" }
        require(project.projectId.isNotBlank()) { "\u89c6\u9891\u5de5\u7a0b\u7f3a\u5c11 project_id\uff0c\u65e0\u6cd5\u5bfc\u51fa" }
        require(project.fileUri.isNotBlank()) { "\u89c6\u9891\u5de5\u7a0b\u6587\u4ef6\u5730\u5740\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u5bfc\u51fa" }
        require(context.taskId.isNotBlank()) { "\u4efb\u52a1\u4fe1\u606f\u4e0d\u5b8c\u6574\uff0c\u65e0\u6cd5\u5bfc\u51fa" }
        val response = cozeSpaceApi.submitEditTaskAsync(
            VideoVolcProxySubmitEditTaskAsyncRequest(
                project.groupId,
                project.projectId,
                "track",
                taskId = context.taskId,
                fileUri = project.fileUri,
                force = true,
                sessionId = context.sessionId.takeIf { it.isNotBlank() },
                conversationId = context.conversationId.takeIf { it.isNotBlank() },
            ),
        ).getOrThrow()
        // A success response without a non-blank task id is still treated as a failure, since
        // polling needs that id.
        val requestId = response.result?.taskId?.takeIf { it.isNotBlank() }
            ?: error("\u63d0\u4ea4\u5408\u6210\u4efb\u52a1\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
        pollEditedVideoExport(requestId, project, context, onProgress)
    }.onFailure { if (it is CancellationException) throw it }
}

package com.elroren.feature.video

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.video.VideoAgentProfile
import com.elroren.domain.video.VideoEditorProject
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.inputarea.AtMember
import com.elroren.inputarea.AtMentionType
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputDraftPatch
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.InsertAtMentionOptions
import com.elroren.inputarea.MentionSegmentData
import com.elroren.inputarea.VideoInputAreaTrackingEvent
import com.elroren.inputarea.VideoProjectInputAreaModel
import com.elroren.inputarea.insertAtMention
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun trackVideoInputAreaEvent(
    reporter: VideoProductTrackingReporter,
    event: VideoInputAreaTrackingEvent,
) {
    // Optional fields are left out when null rather than sent as empty values.
    buildMap<String, String> {
        put("action", event.action)
        put("component", event.component)
        event.componentTitle?.let { put("component_title", it) }
        event.uploadSource?.let { put("upload_source", it) }
        event.fileType?.let { put("file_type", it) }
        put("session_id", event.sessionId)
    }.let { properties ->
        onTrackInputArea(reporter, "space_chatbox_action", properties)
    }
}

// Removes any existing video agent mention from the draft, then inserts it again when enabled.
private fun CoroutineScope.setVideoAgentMention(
    model: VideoProjectInputAreaModel,
    videoAgent: MutableState<VideoAgentProfile?>,
    enabled: Boolean,
) {
    launch {
        // Reads the draft once and strips the mention from both leading and body segments; when
        // disabled, this removal is the only change.
        val draft = model.store.state.draft
        model.dispatch(
            InputAreaAction.DraftUpdate(
                InputDraftPatch(
                    leadingSegments = draft.leadingSegments.withoutVideoAgent(),
                    bodySegments = draft.bodySegments.withoutVideoAgent(),
                ),
            ),
        )
        if (enabled) {
            // Existing mentions were already stripped above, so replaceExisting is false and at
            // most one video agent mention remains.
            insertAtMention(
                model = model,
                member = AtMember(
                    id = "video_agent",
                    type = AtMentionType.Agents,
                    name = videoAgent.value?.name?.takeIf { it.isNotBlank() }
                        ?: "视频创作专家",
                    avatarUrl = videoAgent.value?.avatarUrl,
                ),
                options = InsertAtMentionOptions(replaceExisting = false, selectQuery = true),
            )
        }
    }
}

private fun List<InputSegment>.withoutVideoAgent(): List<InputSegment> =
    filterNot { segment ->
        val pluginData = (segment as? InputSegment.Plugin)?.data as? MentionSegmentData
        // Matches on both type and id, so other agent mentions stay in the draft.
        pluginData?.type == AtMentionType.Agents && pluginData?.id == "video_agent"
    }

private fun CoroutineScope.loadCvp(
    cvpUri: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    loadError: MutableState<Throwable?>,
    cvpData: MutableState<VideoEditorProject?>,
    dataLoadReporter: State<VideoDataLoadTechnicalReporter>,
    projectRepository: VideoProjectRepository,
) {
    // A blank uri sets the error state at once without launching, and clears earlier data.
    if (cvpUri.isBlank()) {
        loading.value = false
        errorText.value = "视频工程不可用"
        loadError.value = null
        cvpData.value = null
        return
    }
    launch {
        // Clears stale errors before loading so an old message does not show during a retry.
        loading.value = true
        errorText.value = null
        loadError.value = null
        val result = loadVideoDataWithDiagnostics(
            operation = VideoDataLoadOperation.EditorCvp,
            reporter = dataLoadReporter.value,
            loader = { projectRepository.loadEditorCvpData(cvpUri) },
        )
        result
            .onSuccess { data ->
                cvpData.value = data
            }
            .onFailure { error ->
                cvpData.value = null
                loadError.value = error
                // Falls back to fixed text when the error has no message.
                errorText.value = error.message ?: "视频项目加载失败"
            }
        loading.value = false
    }
}

private suspend fun resolveExportContext(
    projectId: String,
    projectRepository: VideoProjectRepository,
    conversationContext: MutableState<VideoEditorConversationContext>,
): VideoEditorConversationContext {
    // With no project id the current context is returned as is, without querying the repository.
    if (projectId.isBlank()) {
        return conversationContext.value
    }
    // A failed listing rethrows here, and no matching conversation throws IllegalStateException;
    // both end the export.
    val conversations = projectRepository.listProjectConversations(projectId).getOrThrow()
    val conversation = conversationContext.value.matchConversation(conversations)
        ?: error("任务信息不完整，无法导出")
    // The refreshed context is written back so later exports reuse it.
    return conversationContext.value
        .refresh(conversation, projectId)
        .also { conversationContext.value = it }
}

/**
 * Shows a toast and returns false when there is no preview url, so the caller can stop.
 */
private fun ensurePreviewUrl(previewUrl: String, actionLabel: String): Boolean {
    if (previewUrl.isBlank()) {
        CozeToastManager.showText("$actionLabel 缺少预览地址")
        return false
    }
    return true
}

/*
 * Holds the mutable UI state of the video project chat screen, covering the active conversation
 * and message target, the conversation list and its dialogs, the file, material and inspiration
 * browsers, and the preview overlays. Every var is backed by Compose snapshot state and every list
 * is a snapshot state list, so any write recomposes the composables that read it. The one
 * exception is markReadInFlightVersions, which is a plain map.
 */
package com.elroren.feature.video

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.elroren.domain.video.VideoAgentProfile
import com.elroren.domain.video.VideoInspirationItem
import com.elroren.domain.video.VideoProjectConversation
import com.elroren.domain.video.VideoProjectFileContent
import com.elroren.domain.video.VideoProjectFileItem
import com.elroren.domain.video.VideoProjectMaterialItem

@Stable
internal class VideoProjectChatScreenState(
    initialConversationId: String,
    initialTargetMessageId: String,
    initialTargetMessageTimeMillis: Long,
) {
    /**
     * Blank ids become null, so callers test for null rather than for empty text. The same rule
     * applies to targetMessageId.
     */
    var activeConversationId by mutableStateOf(initialConversationId.takeIf { it.isNotBlank() })
    var targetMessageId by mutableStateOf(initialTargetMessageId.takeIf { it.isNotBlank() })
    /**
     * Zero or negative times collapse to 0L. For example, -5 fails takeIf, gives null, and then
     * falls back to 0L.
     */
    var targetMessageTimeMillis by mutableStateOf(initialTargetMessageTimeMillis.takeIf { it > 0L } ?: 0L)
    var activeConversationName by mutableStateOf<String?>(null)
    var projectName by mutableStateOf<String?>(null)
    var videoAgentProfile by mutableStateOf<VideoAgentProfile?>(null)
    var conversationSheetOpen by mutableStateOf(false)
    var conversationsLoading by mutableStateOf(true)
    var conversationsError by mutableStateOf<String?>(null)
    var conversationsLoadError by mutableStateOf<Throwable?>(null)
    /**
     * Starts at 0. It uses mutableIntStateOf, which keeps the Int unboxed.
     */
    var conversationsRequestId by mutableIntStateOf(0)
    var isProjectAdmin by mutableStateOf(false)
    var conversationSearchText by mutableStateOf("")
    var actionConversation by mutableStateOf<VideoProjectConversation?>(null)
    var renamingConversationId by mutableStateOf<String?>(null)
    var renameText by mutableStateOf("")
    var deleteConversation by mutableStateOf<VideoProjectConversation?>(null)
    val projectConversations = mutableStateListOf<VideoProjectConversation>()
    var conversationUnreadState by mutableStateOf(VideoProjectConversationUnreadState())
    /**
     * This map is not snapshot state, so writes here trigger no recomposition. Readers see the
     * changes only when some other state makes them read it again.
     */
    val markReadInFlightVersions = mutableMapOf<String, Long>()
    var collaborationSheetOpen by mutableStateOf(false)
    var fileSheetOpen by mutableStateOf(false)
    var videoSettingsSheetOpen by mutableStateOf(false)
    var videoMaterialPickerOpen by mutableStateOf(false)
    /**
     * File browsing starts at the root path "/".
     */
    var filePath by mutableStateOf("/")
    var filesLoading by mutableStateOf(false)
    var filesError by mutableStateOf<String?>(null)
    val projectFiles = mutableStateListOf<VideoProjectFileItem>()
    var activeFileTab by mutableStateOf(VideoProjectFileTab.Materials)
    var materialsLoading by mutableStateOf(false)
    var materialsError by mutableStateOf<String?>(null)
    val projectMaterials = mutableStateListOf<VideoProjectMaterialItem>()
    var allProjectMaterialsLoading by mutableStateOf(false)
    var allProjectMaterialsError by mutableStateOf<String?>(null)
    val allProjectMaterials = mutableStateListOf<VideoProjectMaterialItem>()
    var inspirationsLoading by mutableStateOf(false)
    var inspirationNextCursor by mutableStateOf<String?>(null)
    var inspirationHasMore by mutableStateOf(true)
    val videoInspirations = mutableStateListOf<VideoInspirationItem>()
    var previewFile by mutableStateOf<VideoProjectFileContent?>(null)
    var previewFileName by mutableStateOf("")
    var previewLoading by mutableStateOf(false)
    var previewError by mutableStateOf<String?>(null)
    var mediaPreview by mutableStateOf<VideoProjectMediaPreview?>(null)
    var inspirationPreview by mutableStateOf<VideoInspirationItem?>(null)
}

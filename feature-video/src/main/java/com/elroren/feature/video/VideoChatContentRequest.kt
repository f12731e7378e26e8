/*
 * Gathers into one immutable value everything needed to draw video chat content: the session and
 * its state, the input area model with its colors and paddings, report and device repositories,
 * suspend loaders for project file metadata and message sharing, two composable slots, and
 * callbacks for navigation, copying, sharing and messages. Most parameters have no default, so
 * they must all be supplied.
 */
package com.elroren.feature.video

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.report.ProjectReportTarget
import com.elroren.domain.report.ReportRepository
import com.elroren.inputarea.InputAreaModel

/**
 * As a data class, copy can replace one field, such as a new inputViewportShiftKey, and keep the
 * rest, while equality compares every property, lambdas included. The seven parameters with
 * defaults may be omitted, modifier among them.
 */
data class VideoChatContentRequest(
    val session: VideoChatSession,
    val state: VideoChatSessionState,
    val inputAreaModel: InputAreaModel,
    val targetMessageId: String?,
    val inputViewportShiftKey: Int,
    val synchronizeInputAvoidance: Boolean = false,
    val currentUserId: String,
    val currentUserName: String = "",
    val currentUserAvatarUrl: String = "",
    val videoAgentName: String = "",
    val videoAgentAvatarUrl: String = "",
    val onSenderClick: (VideoChatSenderNavigationRequest) -> Unit,
    val onBack: () -> Unit,
    val onOpenSearch: () -> Unit,
    val onOpenAttachment: (VideoChatAttachmentRoute) -> Unit,
    val onCopyText: (String) -> Unit,
    val onShareText: (String) -> Unit,
    val onTargetMessageConsumed: () -> Unit,
    val onShowText: (String) -> Unit,
    val onShowError: (String) -> Unit,
    val topBarContent: @Composable () -> Unit,
    val emptyStateContent: @Composable () -> Unit,
    val reportRepository: ReportRepository,
    val reportTarget: ProjectReportTarget,
    val loadVideoProjectFileMetadata: suspend (MessageAttachment) -> VideoChatVideoProjectFileMetadata,
    val onShareMessage: (suspend (String) -> VideoChatSystemShareResult)? = null,
    val deviceRepository: DeviceRepository,
    val contentBackground: Color,
    val inputContainerColor: Color,
    val inputRootMinHeight: Dp,
    val inputExpandedBottomPadding: Dp,
    val inputPreemptiveImeBottomPadding: Dp,
    val inputAnimateExpansion: Boolean,
    val inputImeAction: ImeAction,
    val onInputExpandedChanged: (Boolean) -> Unit,
    val onInputAddPanelOpenChanged: (Boolean) -> Unit,
    val modifier: Modifier = Modifier
)

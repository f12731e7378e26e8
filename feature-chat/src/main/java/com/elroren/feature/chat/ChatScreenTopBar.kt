/*
 * Renders the chat screen's top bar by choosing one of four headers from the current state and the
 * supplied flags. The root Box reports each gesture's first touch to onPointerDown before its
 * children handle it. A `when` then shows one of four things: a project-unavailable header, a
 * message-selection title bar, caller-supplied content, or the full ChatHeader. In the full
 * header, chatHeaderTitleOpensExecutionEnvironment decides where a title tap is routed. Menu
 * actions are split so that Search reaches onOpenSearch instead of onOpenMenuAction.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.insets.cozeStatusBarsWindowInsetsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The nullable callbacks and selection values are forwarded unchanged to ChatHeader, and only that
 * header branch uses them.
 */
@Composable
fun ChatScreenTopBar(
    uiState: ChatUiState,
    presentation: ChatHeaderPresentation,
    icons: ChatHeaderIcons,
    localProjectPresentation: ChatLocalProjectPresentation?,
    canOpenCollaboration: Boolean,
    globalUnreadBadgeText: String?,
    isProjectUnavailable: Boolean,
    customContent: (@Composable () -> Unit)?,
    onPointerDown: () -> Unit,
    onBack: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenMore: () -> Unit,
    onCreateProject: () -> Unit,
    onOpenCollaboration: () -> Unit,
    onOpenMenuAction: (ChatHeaderMenuAction) -> Unit,
    onPanelEntryClick: (ChatHeaderPanelEntry) -> Unit,
    selectedAgentPanelId: String? = null,
    moreMenuExpanded: Boolean? = null,
    onMoreMenuExpandedChange: ((Boolean) -> Unit)? = null,
    onMoreMenuItemClick: ((String) -> Unit)? = {},
    onOpenExecutionEnvironmentPanel: (() -> Unit)? = {},
    onShowText: (String) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                // Observe every first touch in the initial pass without consuming it
                awaitEachGesture {
                    awaitFirstDown(pass = PointerEventPass.Initial)
                    // awaitEachGesture waits for all pointers to lift before it loops, so this
                    // runs once per gesture rather than once per finger.
                    onPointerDown()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Branch order sets priority: an unavailable project overrides any selection mode, and
        // selection modes override customContent.
        when {
            isProjectUnavailable -> {
                ProjectUnavailableHeader(icons = icons, onBack = onBack)
            }

            // Any one of the three mode flags selects this header. The title check tests report
            // mode first, so if report mode and sharing mode are both set, the report title and
            // centred alignment win.
            uiState.isSharingMode || uiState.isProjectSelectionMode || uiState.isReportSelectionMode -> {
                MessageSelectionHeader(
                    title = if (uiState.isReportSelectionMode) {
                        "已选择 ${uiState.selectedReportLogicalCount}/20 条消息"
                    } else {
                        // Sharing and project-selection modes both count from
                        // selectedShareLogicalCount. Only the projectSelection flag passed to the
                        // shared title helper tells them apart.
                        chatMessageSelectionTitle(
                            selectedCount = uiState.selectedShareLogicalCount,
                            projectSelection = uiState.isProjectSelectionMode
                        )
                    },
                    alignment = if (uiState.isReportSelectionMode) Alignment.Center else Alignment.CenterStart
                )
            }

            customContent != null -> {
                customContent()
            }

            else -> {
                ChatHeader(
                    presentation = presentation,
                    icons = icons,
                    localProjectPresentation = localProjectPresentation,
                    onBack = onBack,
                    onTitleClick = if (chatHeaderTitleOpensExecutionEnvironment(presentation)) {
                        // When the execution environment mode is anything but Hidden, a title tap
                        // opens the environment panel. Otherwise it does the same as the more
                        // button.
                        onOpenExecutionEnvironmentPanel
                    } else {
                        onOpenMore
                    },
                    onOpenMore = onOpenMore,
                    onCreateProject = onCreateProject,
                    onOpenMenuAction = { action ->
                        if (action == ChatHeaderMenuAction.Search) {
                            // Search is intercepted here, so onOpenMenuAction never receives
                            // Search from this header.
                            onOpenSearch()
                        } else {
                            onOpenMenuAction(action)
                        }
                    },
                    onOpenAgentPanel = onPanelEntryClick,
                    selectedAgentPanelId = selectedAgentPanelId,
                    moreMenuExpanded = moreMenuExpanded,
                    onMoreMenuExpandedChange = onMoreMenuExpandedChange,
                    isProjectBanned = uiState.isProjectBanned,
                    onShowText = onShowText,
                    canOpenCollaboration = canOpenCollaboration,
                    onOpenCollaboration = onOpenCollaboration,
                    globalUnreadBadgeText = globalUnreadBadgeText,
                    onMoreMenuItemClick = onMoreMenuItemClick,
                )
            }
        }
    }
}

/**
 * Plain title bar for the three selection modes. It shows no back button or actions.
 */
@Composable
private fun MessageSelectionHeader(
    title: String,
    alignment: Alignment
) {
    // The background comes before the inset padding, so the colour also fills the status bar area.
    // The height applies inside that padding, giving a total of inset plus 57dp; with a 24dp
    // inset, for example, the bar is 81dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(chatHeaderBackground)
            .cozeStatusBarsWindowInsetsPadding()
            .height(57.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        contentAlignment = alignment
    ) {
        Text(
            text = title,
            color = CozeTheme.colorScheme.text1,
            fontWeight = FontWeight.Medium,
            style = CozeTokens.Typography.lg18
        )
    }
}

/**
 * Only ChatExecutionEnvironmentMode.Hidden returns false; every other mode makes the title open
 * the execution environment panel.
 */
internal fun chatHeaderTitleOpensExecutionEnvironment(
    presentation: ChatHeaderPresentation
): Boolean = presentation.executionEnvironment.mode != ChatExecutionEnvironmentMode.Hidden

/*
 * Chooses which onboarding a chat conversation shows: the agent onboarding first, wired the same
 * way as in CozeChatRouteAgentOnboardingContent, otherwise the project onboarding, otherwise
 * nothing. The project branch turns user actions into writes on shared Compose state holders.
 * Opening files resets the back-request token and the drive location stack, then sets the resource
 * panel to a Files panel scoped to the project. Quoting a file passes the attachment to
 * activateChatDraft, together with the same holders that agent option selection uses. Text and
 * error messages are forwarded to CozeToastManager.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.feature.chat.ChatDraftActivationRequest
import com.elroren.feature.chat.ChatEventTracker
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

/**
 * CozeChatRoute内容
 * @param scope CoroutineScope
 * @param repositories CozeProductionRepositories
 * @param chatTracker ChatEventTracker
 * @param agentOnboardingController CozeAgentOnboardingController
 * @param resourcePanelDelegate MutableState<CozeChatResourcePanel?>
 * @param projectOnboardingFilesRefreshTokenDelegate MutableIntState
 * @param chatFilesDriveLocationStackDelegate MutableState<List<DriveLocation>>
 * @param draftActivationRequestDelegate MutableState<ChatDraftActivationRequest?>
 * @param resourceBackRequestTokenDelegate MutableIntState
 */
internal class CozeChatRouteOnboardingContent(
    private val scope: CoroutineScope,
    private val repositories: CozeProductionRepositories,
    private val chatTracker: ChatEventTracker,
    private val agentOnboardingController: CozeAgentOnboardingController,
    private val resourcePanelDelegate: MutableState<CozeChatResourcePanel?>,
    private val projectOnboardingFilesRefreshTokenDelegate: MutableIntState,
    private val chatFilesDriveLocationStackDelegate: MutableState<List<DriveLocation>>,
    private val draftActivationRequestDelegate: MutableState<ChatDraftActivationRequest>,
    private val resourceBackRequestTokenDelegate: MutableIntState,
) {
    
/**
 * CozeChatRoute内容
 * @param summary ConversationSummary?
 * @return Unit
 */
@Composable operator fun invoke(summary: ConversationSummary?) {
                    // Branch order matters: a summary that passes both checks shows only the agent
                    // onboarding.
                    when {
                        shouldShowAgentChatOnboarding(summary) -> {
                            // requireNotNull throws on null, so this relies on
                            // shouldShowAgentChatOnboarding rejecting a null summary.
                            val currentSummary = requireNotNull(summary)
                            // The remembered onSelect is keyed on the holders it passes on, so it
                            // is rebuilt only when one of those holder instances changes.
                            CozeAgentChatOnboarding(
                                conversation = currentSummary,
                                controller = agentOnboardingController,
                                onboardingScope = scope,
                                tracker = chatTracker,
                                onSelect = remember(
                                    resourcePanelDelegate,
                                    projectOnboardingFilesRefreshTokenDelegate,
                                    chatFilesDriveLocationStackDelegate,
                                    draftActivationRequestDelegate,
                                ) {
                                    { option, onActivationCompleted ->
                                        activateAgentOnboardingOption(
                                            resourcePanelState = resourcePanelDelegate,
                                            projectFilesCloseTick = projectOnboardingFilesRefreshTokenDelegate,
                                            driveLocationsState = chatFilesDriveLocationStackDelegate,
                                            draftActivationState = draftActivationRequestDelegate,
                                            option = option,
                                            onResult = onActivationCompleted,
                                        )
                                    }
                                },
                            )
                        }

                        // The explicit null check smart-casts summary, so this branch can pass it
                        // on and read its fields without requireNotNull.
                        summary != null && shouldShowProjectChatOnboarding(summary) -> {
                            // Reading intValue during composition subscribes this branch to the
                            // tick. Any write to it, such as through the projectFilesCloseTick
                            // parameter of activateChatDraft, recomposes the onboarding and passes
                            // the new value as fileCount.
                            val projectOnboardingFilesRefreshToken =
                                projectOnboardingFilesRefreshTokenDelegate.intValue
                            // onOpenFiles is keyed on summary because it captures the project id
                            // and drive fields. onQuoteFile does not capture summary, so it is not
                            // keyed on it. The toast lambdas are keyed on the CozeToastManager
                            // object, so in practice each is created once.
                            CozeProjectChatOnboarding(
                                conversation = summary,
                                repositories = repositories,
                                fileCount = projectOnboardingFilesRefreshToken,
                                onOpenFiles = remember(
                                    resourceBackRequestTokenDelegate,
                                    chatFilesDriveLocationStackDelegate,
                                    resourcePanelDelegate,
                                    summary,
                                ) {
                                    { targetPreviewFile: FileDocumentItem? ->
                                        resourceBackRequestTokenDelegate.intValue = 0
                                        // The back-request token and location stack are cleared
                                        // before the panel is assigned, so the new Files panel
                                        // does not start from a previous panel's navigation.
                                        // clawId is null here, so the panel is scoped by projectId
                                        // and the summary's drive volume and prefix path.
                                        chatFilesDriveLocationStackDelegate.value = emptyList()
                                        // The project's own files open with memory hidden.
                                        // targetPreviewFile is passed through unchanged, so a
                                        // null value opens the panel with no file preselected.
                                        resourcePanelDelegate.value = CozeChatResourcePanel.Files(
                                            clawId = null,
                                            projectId = summary.id.value,
                                            driveVolumeId = summary.driveVolumeId,
                                            drivePrefixPath = summary.drivePrefixPath,
                                            useClawWorkspaceFiles = summary.usesClawWorkspaceFiles(),
                                            showMemory = false,
                                            initialPreviewFile = targetPreviewFile,
                                        )
                                    }
                                },
                                onQuoteFile = remember(
                                    resourcePanelDelegate,
                                    projectOnboardingFilesRefreshTokenDelegate,
                                    chatFilesDriveLocationStackDelegate,
                                    draftActivationRequestDelegate,
                                ) {
                                    { attachment: MessageAttachment ->
                                        activateChatDraft(
                                            resourcePanelState = resourcePanelDelegate,
                                            projectFilesCloseTick = projectOnboardingFilesRefreshTokenDelegate,
                                            driveLocationsState = chatFilesDriveLocationStackDelegate,
                                            draftActivationState = draftActivationRequestDelegate,
                                            attachment = attachment,
                                        )
                                    }
                                },
                                onShowText = remember(CozeToastManager) {
                                    { message: String ->
                                        CozeToastManager.showText(message)
                                    }
                                },
                                onShowError = remember(CozeToastManager) {
                                    { message: String ->
                                        CozeToastManager.showError(message)
                                    }
                                },
                            )
                        }
                    }
                }
}

package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.file.DriveLocation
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
    private val draftActivationRequestDelegate: MutableState<ChatDraftActivationRequest?>,
    private val resourceBackRequestTokenDelegate: MutableIntState,
) {
    
/**
 * CozeChatRoute内容
 * @param summary ConversationSummary?
 * @return Unit
 */
@Composable operator fun invoke(summary: ConversationSummary?) {
                    // With no else branch, nothing is composed when neither onboarding applies.
                    when {
                        // Agent onboarding is checked first, so it wins when both predicates would
                        // hold for the same summary.
                        shouldShowAgentChatOnboarding(summary) -> {
                            // This throws if shouldShowAgentChatOnboarding ever returns true for a
                            // null summary.
                            val currentSummary = requireNotNull(summary)
                            // The option callback is remembered against the four delegate objects.
                            // It is rebuilt only when one of those objects is replaced, not when
                            // their values change.
                            CozeAgentChatOnboarding(
                                summary = currentSummary,
                                controller = agentOnboardingController,
                                scope = scope,
                                tracker = chatTracker,
                                onSelectOption = remember(
                                    resourcePanelDelegate,
                                    projectOnboardingFilesRefreshTokenDelegate,
                                    chatFilesDriveLocationStackDelegate,
                                    draftActivationRequestDelegate,
                                ) {
                                    { option, onActivationCompleted ->
                                        chatRouteActivateAgentOnboardingOption(
                                            resourcePanelDelegate = resourcePanelDelegate,
                                            projectOnboardingFilesRefreshTokenDelegate = projectOnboardingFilesRefreshTokenDelegate,
                                            chatFilesDriveLocationStackDelegate = chatFilesDriveLocationStackDelegate,
                                            draftActivationRequestDelegate = draftActivationRequestDelegate,
                                            option = option,
                                            onActivationCompleted = onActivationCompleted,
                                        )
                                    }
                                },
                            )
                        }

                        // The null check lets summary be used as non-null in this branch,
                        // including inside the callbacks below.
                        summary != null && shouldShowProjectChatOnboarding(summary) -> {
                            // The refresh token is read here during composition and passed down as
                            // a plain value.
                            val projectOnboardingFilesRefreshToken = chatRouteProjectOnboardingFilesRefreshToken(
                                projectOnboardingFilesRefreshTokenDelegate = projectOnboardingFilesRefreshTokenDelegate,
                            )
                            // onOpenOutputs also keys on summary because the lambda reads its id
                            // and drive fields. Without that key, a changed conversation would
                            // open the panel with the old session's location. The toast callbacks
                            // key on the CozeToastManager object, so they are built once.
                            CozeProjectChatOnboarding(
                                summary = summary,
                                repositories = repositories,
                                projectOnboardingFilesRefreshToken = projectOnboardingFilesRefreshToken,
                                onOpenOutputs = remember(
                                    resourceBackRequestTokenDelegate,
                                    chatFilesDriveLocationStackDelegate,
                                    resourcePanelDelegate,
                                    summary,
                                ) {
                                    { targetPreviewFile ->
                                        chatRouteSetResourceBackRequestToken(
                                            resourceBackRequestTokenDelegate = resourceBackRequestTokenDelegate,
                                            value = 0,
                                        )
                                        // The back-request token is reset to 0 and the drive
                                        // location stack is emptied before the panel is assigned.
                                        // So when the new Files panel is set, there is no leftover
                                        // back request and no leftover folder stack from an
                                        // earlier visit.
                                        chatRouteSetChatFilesDriveLocationStack(
                                            chatFilesDriveLocationStackDelegate = chatFilesDriveLocationStackDelegate,
                                            value = emptyList(),
                                        )
                                        // route stays null and filesOnly false. targetPreviewFile
                                        // is passed through unchanged, so a null value opens the
                                        // panel with no file preselected.
                                        chatRouteSetResourcePanel(
                                            resourcePanelDelegate = resourcePanelDelegate,
                                            value = CozeChatResourcePanel.Files(
                                                route = null,
                                                sessionId = summary.id,
                                                volumeId = summary.driveVolumeId,
                                                drivePrefixPath = summary.drivePrefixPath,
                                                usesClawFiles = usesClawWorkspaceFiles(summary),
                                                filesOnly = false,
                                                targetPreviewFile = targetPreviewFile,
                                            ),
                                        )
                                    }
                                },
                                onPrepareAttachmentAsDraft = remember(
                                    resourcePanelDelegate,
                                    projectOnboardingFilesRefreshTokenDelegate,
                                    chatFilesDriveLocationStackDelegate,
                                    draftActivationRequestDelegate,
                                ) {
                                    { attachment ->
                                        chatRouteActivateChatDraft(
                                            resourcePanelDelegate = resourcePanelDelegate,
                                            projectOnboardingFilesRefreshTokenDelegate = projectOnboardingFilesRefreshTokenDelegate,
                                            chatFilesDriveLocationStackDelegate = chatFilesDriveLocationStackDelegate,
                                            draftActivationRequestDelegate = draftActivationRequestDelegate,
                                            attachment = attachment,
                                        )
                                    }
                                },
                                onShowToast = remember(CozeToastManager) {
                                    { message ->
                                        CozeToastManager.showText(message)
                                    }
                                },
                                onShowSuccessToast = remember(CozeToastManager) {
                                    { message ->
                                        CozeToastManager.showText(message = message, style = ToastStyle.Success)
                                    }
                                },
                            )
                        }
                    }
                }
}

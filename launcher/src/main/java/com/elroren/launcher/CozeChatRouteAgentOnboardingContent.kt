/*
 * Renders the agent chat onboarding for a conversation when shouldShowAgentChatOnboarding accepts
 * its summary, and renders nothing otherwise. The class only holds the shared Compose state
 * holders for the resource panel, the project files tick, the drive location stack and the draft
 * activation request. When the user picks an option, it hands those holders, the option and the
 * onboarding's completion callback to activateAgentOnboardingOption. Callers build it once with
 * those holders and then invoke it from composition with the current summary.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.file.DriveLocation
import com.elroren.feature.chat.ChatDraftActivationRequest
import com.elroren.feature.chat.ChatEventTracker
import kotlinx.coroutines.CoroutineScope

/**
 * Agent 引导内容
 * @param agentOnboardingController CozeAgentOnboardingController
 * @param scope CoroutineScope
 * @param resourcePanelDelegate MutableState<CozeChatResourcePanel?>
 * @param projectOnboardingFilesRefreshTokenDelegate MutableIntState
 * @param chatFilesDriveLocationStackDelegate MutableState<List<DriveLocation>>
 * @param draftActivationRequestDelegate MutableState<ChatDraftActivationRequest?>
 * @param chatTracker ChatEventTracker
 */
internal class CozeChatRouteAgentOnboardingContent(
    private val agentOnboardingController: CozeAgentOnboardingController,
    private val scope: CoroutineScope,
    private val resourcePanelDelegate: MutableState<CozeChatResourcePanel?>,
    private val projectOnboardingFilesRefreshTokenDelegate: MutableIntState,
    private val chatFilesDriveLocationStackDelegate: MutableState<List<DriveLocation>>,
    private val draftActivationRequestDelegate: MutableState<ChatDraftActivationRequest>,
    private val chatTracker: ChatEventTracker,
) {
    
/**
 * Reads no state itself; each call decides from the summary alone whether the onboarding is
 * emitted.
 */
@Composable operator fun invoke(summary: ConversationSummary?) {
                    // The when has a single branch, so a summary that fails the check emits no UI
                    // at all.
                    when {
                        shouldShowAgentChatOnboarding(summary) -> {
                            // requireNotNull throws if summary is null, so this branch relies on
                            // shouldShowAgentChatOnboarding returning true only for a non-null
                            // summary.
                            val currentSummary = requireNotNull(summary)
                            // onSelect is remembered and keyed on the four holders, so
                            // recompositions reuse one lambda until a holder instance changes; it
                            // passes the holders themselves, so their values are read when an
                            // option is chosen, not when composed.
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

                    }
                }
}

/*
 * Turns a schedule create submission into a chat composer draft by handing
 * openScheduleCreateComposer four inputs: the schedule panel's current session id, a session
 * resolver from the conversation repository, a draft activator and the navigate callback. The
 * constructor holds the Compose state holders that the activator passes to activateChatDraft:
 * resource panel, project files token, drive location stack and draft activation request.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elroren.domain.file.DriveLocation
import com.elroren.feature.chat.ChatDraftActivationRequest
import com.elroren.feature.schedule.ScheduleCreateSubmission
import com.elroren.inputarea.InputDraft

/**
 * Opens the schedule create composer for a submission.
 *
 * The main session id is resolved through the conversation repository; the resulting draft is
 * activated in the chat route.
 */
internal class ScheduleCreateComposerOpener(
    private val schedulePanel: CozeChatResourcePanel.Schedule,
    private val repositories: CozeProductionRepositories,
    private val navigate: (String) -> Unit,
    private val resourcePanel: MutableState<CozeChatResourcePanel?>,
    private val projectOnboardingFilesRefreshToken: MutableIntState,
    private val chatFilesDriveLocationStack: MutableState<List<DriveLocation>>,
    private val draftActivationRequest: MutableState<ChatDraftActivationRequest>,
) {
    /**
     * The Result is returned exactly as openScheduleCreateComposer produces it, with no extra
     * handling here.
     */
    suspend operator fun invoke(submission: ScheduleCreateSubmission): Result<Unit> {
        // The repository's method reference is bound each time invoke runs. Every draft activation
        // goes through this instance's shared state holders.
        return openScheduleCreateComposer(
            submission = submission,
            currentSessionId = schedulePanel.currentSessionId,
            resolveAgentSession = repositories.conversationRepository::getMainSessionId,
            activateCurrentDraft = { draft: InputDraft ->
                activateChatDraft(
                    resourcePanelState = resourcePanel,
                    projectFilesCloseTick = projectOnboardingFilesRefreshToken,
                    driveLocationsState = chatFilesDriveLocationStack,
                    draftActivationState = draftActivationRequest,
                    draft = draft,
                )
            },
            navigate = navigate,
        )
    }
}

/*
 * Turns invite landing intents into actions by running the injected load or apply call and mapping
 * its Result to a success or failure action.
 */
package com.elroren.feature.device

import com.elroren.domain.device.ProjectJoinApplyResult
import com.elroren.domain.device.ProjectJoinLanding

class DefaultProjectInviteLandingActor(
    private val load: suspend () -> Result<ProjectJoinLanding>,
    private val apply: suspend () -> Result<ProjectJoinApplyResult>,
) : ProjectInviteLandingActor {
    override suspend fun act(intent: ProjectInviteLandingIntent): ProjectInviteLandingAction {
        return when (intent) {
            ProjectInviteLandingIntent.Load ->
                load().toAction(
                    success = ProjectInviteLandingAction::LoadSucceeded,
                    failure = ProjectInviteLandingAction::LoadFailed,
                )
            ProjectInviteLandingIntent.Apply ->
                apply().toAction(
                    success = ProjectInviteLandingAction::ApplySucceeded,
                    failure = { ProjectInviteLandingAction.ApplyFailed },
                )
        }
    }
}

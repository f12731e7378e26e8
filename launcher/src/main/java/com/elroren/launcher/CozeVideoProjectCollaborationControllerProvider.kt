package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.feature.video.VideoProjectCollaborationController

// Supplies the collaboration controller used by the video project chat route.
internal val CozeVideoProjectCollaborationControllerProvider: @Composable (
    target: ProjectCollaborationTarget?,
    collaborationRepository: DeviceRepository,
    enabled: Boolean,
    collaborationOnShowError: (String?) -> Unit,
    collaborationOnInviteSuccess: () -> Unit,
) -> VideoProjectCollaborationController? =
    { target, collaborationRepository, enabled, collaborationOnShowError, collaborationOnInviteSuccess ->
        rememberProductionVideoProjectCollaborationController(
            target,
            collaborationRepository,
            enabled,
            collaborationOnShowError,
            collaborationOnInviteSuccess,
        )
    }

/*
 * Builds a store for the invite landing page from the repository's load and apply calls for one
 * token and project type, and releases it when it leaves composition. The screen renders the
 * collected state. Each button first reports a click event and then dispatches an intent, except
 * the member button, which only reports. Exposure events come from an effect gated by a tracker.
 */
package com.elroren.feature.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectInviteProjectType
import com.elroren.ui.architecture.FeatureStoreOwner

/**
 * 项目邀请落地页 Route 层。
 *
 * 设计要点：
 * - 持有 Store，由 Actor 负责拉取落地页信息与 apply；
 * - UI 只 collect `state`，不直接读 token 或调 repository；
 * - Store 通过 [FeatureStoreOwner] 在 dispose 时显式释放；
 * - LaunchedEffect 观察 state + projectId 变化，由曝光 tracker 判定后才上报按钮曝光；
 * - 按钮点击先上报埋点，再派发 intent。
 */
@Composable
fun ProjectInviteLandingRoute(
    token: String,
    projectType: String,
    deviceRepository: DeviceRepository,
    onBack: () -> Unit,
    onOpenProject: (projectId: String, projectType: ProjectInviteProjectType) -> Unit,
    reporter: DeviceProductTrackingReporter = NoopDeviceProductTrackingReporter,
) {
    val scope = rememberCoroutineScope()
    // Keyed on every input, so a new token, type, repository or scope builds a fresh store, and
    // the effect below disposes the old owner.
    val owner = remember(token, projectType, deviceRepository, scope) {
        FeatureStoreOwner(
            ProjectInviteLandingStore(
                scope = scope,
                actor = DefaultProjectInviteLandingActor(
                    load = { deviceRepository.getProjectJoinLanding(token, projectType) },
                    apply = { deviceRepository.applyProjectJoin(token, projectType) },
                ),
            ),
        )
    }

    // 通过 DisposableEffect 显式释放 Store
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }
    val store = owner.store
    val uiState by store.state.collectAsState()
    // Remembered per token only, so every exposure for the same token passes through one tracker's
    // shouldReport check.
    val buttonExposureTracker = remember(token) { ProjectInviteButtonExposureTracker() }
    // Prefers the loaded landing's type; before that, a raw type of exactly "coding" maps to
    // Coding and any other string maps to Project.
    val inviteProjectType = uiState.landing?.projectType
        ?: if (projectType == "coding") ProjectInviteProjectType.Coding else ProjectInviteProjectType.Project

    // Re-runs when the state, project id or resolved type changes; a null event from the builder
    // means nothing is reported.
    LaunchedEffect(uiState.state, uiState.landing?.projectId, inviteProjectType) {
        if (buttonExposureTracker.shouldReport(uiState.state, uiState.landing?.projectId)) {
            projectInviteButtonTrackingEvent(
                action = "show",
                state = uiState.state,
                projectId = uiState.landing?.projectId,
                projectType = inviteProjectType,
            )?.let { event -> reporter.reportSafely(event) }
        }
    }

    // Click events carry a fixed state (Error here, Ready for apply, Member below) rather than the
    // current one; retry then re-dispatches Load.
    val onRetry = {
        projectInviteButtonTrackingEvent(
            action = "click",
            state = ProjectInviteLandingState.Error,
            projectId = uiState.landing?.projectId,
            projectType = inviteProjectType,
        )?.let { event -> reporter.reportSafely(event) }
        store.dispatch(ProjectInviteLandingIntent.Load)
    }

    val onApply = {
        projectInviteButtonTrackingEvent(
            action = "click",
            state = ProjectInviteLandingState.Ready,
            projectId = uiState.landing?.projectId,
            projectType = inviteProjectType,
        )?.let { event -> reporter.reportSafely(event) }
        store.dispatch(ProjectInviteLandingIntent.Apply)
    }

    // The trailing Unit gives the lambda a Unit result whatever the let expression yields.
    val onMemberClick = {
        projectInviteButtonTrackingEvent(
            action = "click",
            state = ProjectInviteLandingState.Member,
            projectId = uiState.landing?.projectId,
            projectType = inviteProjectType,
        )?.let { event -> reporter.reportSafely(event) }
        Unit
    }
    // A null type from the screen falls back to the resolved invite type.
    ProjectInviteLandingScreen(
        uiState = uiState,
        onBack = onBack,
        onOpenProject = { projectId, type -> onOpenProject(projectId, type ?: inviteProjectType) },
        onRetry = onRetry,
        onApply = onApply,
        onMemberClick = onMemberClick,
    )
}

/*
 * Shows the project invite landing screen for a parsed invite route, backed by the device
 * repository and a product tracking reporter. When the landing reports a joined project, its
 * project type picks the CozeRoutes builder whose route goes to navigate.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.device.ProjectInviteProjectType
import com.elroren.feature.device.ProjectInviteLandingRoute
import com.elroren.runtime.CozeRuntimeDepend

/**
 * The invite landing of a project invite route. Once the invite is accepted, the joined project
 * opens in the chat of its kind (project, video or coding project).
 */
@Composable
internal fun CozeProjectInviteRoute(
    parsedRoute: CozeParsedProductionRoute.ProjectInvite,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The reporter is rebuilt only when runtime, repositories or scope change, and it takes the
    // tracking route state as a function reference rather than a copied value.
    val reporter = remember(runtime, repositories, scope) {
        createProductionDeviceProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    // A null project type in the parsed route is passed on as an empty string.
    ProjectInviteLandingRoute(
        token = parsedRoute.token,
        projectType = parsedRoute.projectType.orEmpty(),
        deviceRepository = repositories.deviceRepository,
        onBack = onBack,
        onOpenProject = { projectId, projectType ->
            navigate(
                when (projectType) {
                    // This when is used as an expression with no else branch, so it compiles only
                    // while these three cases cover every ProjectInviteProjectType.
                    ProjectInviteProjectType.Project -> CozeRoutes.project(projectId)
                    ProjectInviteProjectType.Video -> CozeRoutes.videoProject(projectId)
                    ProjectInviteProjectType.Coding -> CozeRoutes.codingProjectChat(projectId)
                },
            )
        },
        reporter = reporter,
    )
}

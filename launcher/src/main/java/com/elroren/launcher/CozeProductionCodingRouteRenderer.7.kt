package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.feature.coding.CodingProjectCommitHistoryScreen
import com.elroren.feature.coding.CodingProjectDeployDetailScreen
import com.elroren.runtime.CozeRuntimeDepend
import kotlinx.coroutines.launch

@Composable
fun CozeCodingProjectCommitHistoryRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Remembered per runtime, repositories and scope so recomposition reuses one reporter. The
    // route is passed as a function reference, so each event reads the route current at that
    // moment.
    val reporter = remember(runtime, repositories, scope) {
        runtime.tracker.createProductionCodingProductTrackingReporter(
            scope = scope,
            route = repositories.productTrackingRouteState::current,
        )
    }
    // The cached project type is used only when it belongs to this projectId; otherwise the screen
    // gets null.
    val currentProjectInfo by repositories.codingProjectRepository.currentProjectInfo
        .collectAsStateWithLifecycle()
    CodingProjectCommitHistoryScreen(
        projectId = projectId,
        repository = repositories.codingCommitHistoryRepository,
        defaultProjectType = currentProjectInfo?.takeIf { it.id == projectId }?.type,
        reporter = reporter,
        onBack = onBack,
    )
}

@Composable
fun CozeCodingProjectDeployDetailRoute(
    args: CozeCodingProjectDeployDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val reporter = remember(runtime, repositories, scope) {
        runtime.tracker.createProductionCodingProductTrackingReporter(
            scope = scope,
            route = repositories.productTrackingRouteState::current,
        )
    }
    val openWebPage = rememberExternalWebPageConfigOpener(runtime)
    CodingProjectDeployDetailScreen(
        repository = repositories.codingDeployRepository,
        projectId = args.projectId,
        deployId = args.deployId,
        onBack = onBack,
        onOpenRollbackPipelineRun = remember(args, navigate) {
            { pipelineId -> navigate(CozeRoutes.codingProjectPipelineRun(args.projectId, pipelineId)) }
        },
        onNavigateToProjectPipelineRun = remember(scope, args, repositories, navigate) {
            {
                // Resolves the project's pipeline before navigating to its run detail.
                scope.launch {
                    // Runs in the composition scope, so leaving this route cancels the lookup
                    // before it can navigate. A failed lookup has no handler here and never
                    // navigates.
                    repositories.codingPipelineRepository.getMapping(args.projectId)
                        .onSuccess { pipelineId ->
                            if (pipelineId.isNullOrBlank()) {
                                // A null or blank mapping means there is no pipeline to open, so
                                // the tap does nothing.
                                return@onSuccess
                            }
                            navigate(
                                CozeRoutes.codingProjectPipelineRunDetail(
                                    args = args,
                                    pipelineId = pipelineId,
                                ),
                            )
                        }
                }
            }
        },
        openWebPage = openWebPage,
        technicalReporter = repositories.slardarReporter.createCozeProductionCodingProjectTechnicalReporter(),
        reporter = reporter,
    )
}

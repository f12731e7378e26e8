package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.feature.coding.CodingProjectDeployScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.web.presentation.LocalWebNavigator

// Composable route that wires the coding project deploy screen to its repositories,
// navigation, tracking and callbacks.
@Composable
fun CozeCodingProjectDeployRoute(
    args: CozeCodingProjectDeployRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit
) {
    // This scope is cancelled when the route leaves composition, which also cancels tracking and
    // deploy work launched in it.
    val scope = rememberCoroutineScope()
    // Rebuilt only when runtime, repositories or scope change. The route state goes in as a
    // function reference, so each report reads the route current at that moment.
    val trackingReporter =
        remember(runtime, repositories, scope) {
            createProductionCodingProductTrackingReporter(
                runtime.tracker,
                scope,
                repositories.productTrackingRouteState::current
            )
        }
    val navigator = LocalWebNavigator.current
    val entryState = rememberCozeProductionPageState("coding-project-deploy-entry") {
        CozeCodingProjectDeployEntryState()
    }
    val commitHashParam = args.commitHash
    // Callbacks are remembered on exactly what they capture, so the screen gets the same lambda
    // instances across recompositions.
    CodingProjectDeployScreen(
        repository = repositories.codingDeployRepository,
        projectId = args.projectId,
        commitHash = commitHashParam,
        shouldOpenView = entryState.shouldOpen(commitHashParam),
        onViewOpened = remember(entryState) { entryState::markOpened },
        reportStep = createCozeProductionCodingProjectTechnicalReporter(repositories.slardarReporter),
        onNavigateToAuth = remember(navigator, runtime) {
            { authorizationUrl: String, onComplete: () -> Unit ->
                openAuthorization(navigator, runtime, authorizationUrl, onComplete)
            }
        },
        onBack = onBack,
        onNavigateToPublishedProject = remember(args, navigate) { { id -> forwardProjectId(navigate, args, id) } },
        onLaunch = remember(args, scope, repositories, navigate) { { launchDeploy(scope, args, repositories, navigate) } },
        onNavigateToDefaultChat = remember(navigate) { { navigateToDefault(navigate) } },
        onNavigateToDeviceChat = remember(navigate) { { deviceId -> navigateToDevice(navigate, deviceId) } },
        trackingReporter = trackingReporter
    )
}

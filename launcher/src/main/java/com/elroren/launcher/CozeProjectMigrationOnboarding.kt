/*
 * Hosts the project migration onboarding flow inside Compose and adds a factory for its diagnostic
 * reporter. The host builds an onboarding scope, a claim dispatcher and a store owner, each
 * remembered against its inputs, so that changing any identity input replaces the store. It
 * forwards readiness to the store as an intent and copies the store's current stage into a state
 * object held by the caller. The reporter factory turns onboarding diagnostic events into
 * stability custom events or stability errors.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.onboarding.InitialOnboardingContent
import com.elroren.domain.onboarding.ProjectMigrationOnboardingRepository
import com.elroren.domain.onboarding.ProjectMigrationType
import com.elroren.feature.onboarding.ProjectMigrationClaimDispatcher
import com.elroren.feature.onboarding.ProjectMigrationDiagnosticReporter
import com.elroren.feature.onboarding.ProjectMigrationOnboardingIntent
import com.elroren.feature.onboarding.ProjectMigrationOnboardingScope
import com.elroren.feature.onboarding.ProjectMigrationOnboardingScreen
import com.elroren.feature.onboarding.ProjectMigrationOnboardingStore
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityIssueType
import com.elroren.runtime.stability.StabilityStream
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver

import java.util.concurrent.CancellationException

/**
 * Shared name for both the success event and the error report, so both outcomes appear under one
 * name.
 */
private const val PROJECT_MIGRATION_DIAGNOSTIC_EVENT = "project_migration_onboarding_result"

@Composable
internal fun rememberCozeProjectMigrationOnboardingState(): CozeProjectMigrationOnboardingState {
    // Has no keys, so the same instance survives every recomposition for as long as this call site
    // stays in the composition.
    return remember { CozeProjectMigrationOnboardingState() }
}

@Composable
internal fun CozeProjectMigrationOnboardingHost(
    projectId: String,
    projectType: ProjectMigrationType,
    userId: String,
    scopeKey: Long,
    ready: Boolean,
    repository: ProjectMigrationOnboardingRepository,
    loadContent: suspend () -> Result<InitialOnboardingContent>,
    claimCoordinator: CozeProjectMigrationClaimCoordinator,
    conversationRepository: ConversationRepository,
    actionExecutionContract: ActionExecutionContract?,
    transitionObserver: TransitionObserver,
    stability: CozeStability?,
    navigate: (String) -> Unit,
    state: CozeProjectMigrationOnboardingState,
) {
    // The store runs its work in this composition-bound scope, so that work is cancelled when the
    // host leaves the composition.
    val scope = rememberCoroutineScope()
    // Rebuilt only when a different stability instance is passed in.
    val diagnosticReporter = remember(stability) {
        createProjectMigrationDiagnosticReporter(stability)
    }
    // A new scope is created whenever the user, project, type or scope key changes, and that in
    // turn forces a new owner below.
    val onboardingScope = remember(userId, projectId, projectType, scopeKey) {
        ProjectMigrationOnboardingScope(
            userId,
            projectId,
            projectType,
            scopeKey,
        )
    }
    // The lambda defers the claim call until the store dispatches it, and it always claims the
    // type captured when this was built.
    val claimDispatcher = remember(claimCoordinator, projectType) {
        ProjectMigrationClaimDispatcher {
            claimCoordinator.claim(projectType)
        }
    }
    // Any changed key replaces the whole store, and the store's navigation lambda looks up the
    // main session for a project and navigates to its chat route.
    val owner = remember(
        onboardingScope,
        repository,
        loadContent,
        conversationRepository,
        actionExecutionContract,
        transitionObserver,
        claimDispatcher,
    ) {
        FeatureStoreOwner(
            ProjectMigrationOnboardingStore(
                scope,
                onboardingScope,
                repository,
                loadContent,
                { conversationProjectId: String ->
                    conversationRepository.getMainSessionId(conversationProjectId).map { sessionId ->
                        navigate(cozeChatRoute(sessionId))
                    }
                },
                claimDispatcher,
                actionExecutionContract,
                transitionObserver,
                diagnosticReporter,
            ),
        )
    }
    // Keyed on the owner, so a replaced owner is disposed before the new one takes over, and the
    // last one is disposed when the host leaves.
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }
    val store = owner.store
    // Runs again when the store or the ready flag changes, and a new project id always yields a
    // new store. A blank id forces false: for ready=true and projectId="  ", the store receives
    // ReadyChanged(false).
    LaunchedEffect(store, ready) {
        owner.store.dispatch(
            ProjectMigrationOnboardingIntent.ReadyChanged(
                ready && projectId.isNotBlank(),
            ),
        )
    }
    val uiState by owner.store.state.collectAsState()
    // Runs only after each recomposition is committed, so the caller's state never holds a stage
    // from a discarded composition.
    SideEffect {
        state.updateStage(uiState.stage)
    }
    ProjectMigrationOnboardingScreen(owner.store)
}

fun createProjectMigrationDiagnosticReporter(
    stability: CozeStability?,
): ProjectMigrationDiagnosticReporter {
    return ProjectMigrationDiagnosticReporter { event ->
        val reporter = stability ?: return@ProjectMigrationDiagnosticReporter
        // Operation and outcome are cut to 64 and 32 characters. For example, the project type's
        // enum name is lowercased, so a value named XY becomes "xy".
        val attributes = mapOf(
            "event_version" to "1",
            "module" to "onboarding",
            "scene" to "project_migration",
            "operation" to event.operation.take(64),
            "outcome" to event.outcome.take(32),
            "project_type" to event.projectType.name.lowercase(),
        )
        // An event with no error becomes a sampled diagnostic event, and one with an error becomes
        // a non-critical exception report.
        try {
            val error = event.error
            if (error == null) {
                reporter.reportEvent(
                    StabilityCustomEvent(
                        name = PROJECT_MIGRATION_DIAGNOSTIC_EVENT,
                        stream = StabilityStream.DIAGNOSTIC,
                        samplingKey = "${event.operation}:${event.projectType.name}",
                        categories = attributes,
                    ),
                )
            } else {
                // Adds the error's simple class name, which is empty for anonymous classes and cut
                // to 64 characters.
                reporter.reportError(
                    StabilityError(
                        name = PROJECT_MIGRATION_DIAGNOSTIC_EVENT,
                        message = "Project migration ${event.operation} ${event.outcome}",
                        stack = error.stackTraceToString(),
                        categories = attributes + ("error_type" to error::class.simpleName.orEmpty().take(64)),
                        critical = false,
                        issueType = StabilityIssueType.EXCEPTION,
                    ),
                )
            }
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates, while every
            // other reporting failure is swallowed.
            throw cancelled
        } catch (_: Throwable) {
            // Reporting failures are ignored.
        }
    }
}

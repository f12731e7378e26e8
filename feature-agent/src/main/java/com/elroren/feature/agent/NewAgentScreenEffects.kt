/*
 * Connects the one-shot effect flows of three stores to UI callbacks inside Compose, and adds two
 * helpers that route a checked draft to the right store. Each LaunchedEffect collects one store's
 * effects while its keys stay the same. Changing any key cancels that collection and starts a new
 * one. The cloud computer store feeds the main store: its Ready effect dispatches SubmitCreation,
 * and the main store's StartCreation effect then goes to the creation coordinator. Invalid drafts
 * never reach a store and only become error feedback.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.elroren.domain.commerce.UpgradeDialogRequest

@Composable
internal fun NewAgentScreenEffects(
    store: NewAgentStore,
    cloudComputerStore: NewAgentCloudComputerStore,
    initialExtensionStore: NewAgentInitialExtensionStore,
    creationCoordinator: NewAgentCreationCoordinator,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    onOpenPoints: () -> Unit,
    onCopyLocalCommand: suspend (String) -> Unit,
    technicalReporter: AgentTechnicalReporter,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    onEnterpriseDeviceNotice: () -> Unit,
    onEnterpriseConfirmation: (NewAgentCreationSubmission.Cloud) -> Unit,
    onCreationSubmitted: (NewAgentCreationSubmission) -> Unit = {},
) {
    // The keys include the callbacks, so a caller passing a new lambda instance on recomposition
    // cancels and restarts this collector.
    LaunchedEffect(store, onShowFeedback, onCopyLocalCommand, onOpenUpgradeDialog) {
        store.effects.collect { effect ->
            when (effect) {
                is NewAgentStoreEffect.ShowFeedback -> onShowFeedback(effect.kind, effect.message)
                is NewAgentStoreEffect.OpenUpgradeDialog -> onOpenUpgradeDialog(effect.request)
                is NewAgentStoreEffect.CopyLocalCommand -> {
                    // The copy suspends inside the collector, so LocalCommandCopied is dispatched
                    // only after it returns, and later effects wait until then.
                    onCopyLocalCommand(effect.command)
                    store.dispatch(NewAgentStoreIntent.LocalCommandCopied)
                }

                is NewAgentStoreEffect.CopyDesktopDownloadLink -> {
                    // The copy is wrapped so the technical reporter can record diagnostics. The
                    // success feedback follows once the wrapper returns.
                    copyNewAgentDesktopDownloadUrlWithDiagnostics(technicalReporter) {
                        onCopyLocalCommand(effect.url)
                    }
                    onShowFeedback(AgentFeedbackKind.Success, "复制成功")
                }

                is NewAgentStoreEffect.StartCreation -> {
                    // When submit returns false, onCreationSubmitted is skipped and an error asks
                    // the user to retry.
                    if (creationCoordinator.submit(effect.submission)) {
                        onCreationSubmitted(effect.submission)
                    } else {
                        onShowFeedback(AgentFeedbackKind.Error, "账号或组织已切换，请重试")
                    }
                }
            }
        }
    }
    // Feedback from this store is always shown with the Error kind, whatever its message says.
    LaunchedEffect(initialExtensionStore, onOpenUpgradeDialog, onShowFeedback) {
        initialExtensionStore.effects.collect { effect ->
            when (effect) {
                is NewAgentInitialExtensionEffect.OpenUpgradeDialog ->
                    onOpenUpgradeDialog(effect.request)

                is NewAgentInitialExtensionEffect.Feedback ->
                    onShowFeedback(AgentFeedbackKind.Error, effect.message)
            }
        }
    }
    // The store is a key here because the Ready effect dispatches into it.
    LaunchedEffect(
        cloudComputerStore,
        onShowFeedback,
        onOpenPoints,
        onEnterpriseDeviceNotice,
        store,
        onOpenUpgradeDialog,
        onEnterpriseConfirmation,
    ) {
        cloudComputerStore.effects.collect { effect ->
            when (effect) {
                is NewAgentCloudComputerEffect.Ready ->
                    store.dispatch(NewAgentStoreIntent.SubmitCreation(effect.submission))

                is NewAgentCloudComputerEffect.Feedback ->
                    onShowFeedback(effect.kind, effect.message)

                // Unlike OpenUpgradeDialog, this effect carries no request, so a fixed Cloud
                // request is built here.
                NewAgentCloudComputerEffect.OpenSubscription -> onOpenUpgradeDialog(
                    agentCreationUpgradeRequest(
                        AgentCreationKind.Cloud,
                        AgentCreationUpgradeEntry.Cloud,
                    ),
                )

                NewAgentCloudComputerEffect.OpenPoints -> onOpenPoints()

                is NewAgentCloudComputerEffect.OpenUpgradeDialog ->
                    onOpenUpgradeDialog(effect.request)

                NewAgentCloudComputerEffect.ShowEnterpriseDeviceNotice ->
                    onEnterpriseDeviceNotice()

                is NewAgentCloudComputerEffect.ConfirmEnterpriseMember ->
                    onEnterpriseConfirmation(effect.submission)
            }
        }
    }
}

/**
 * A Ready draft goes to the main store as SubmitCreation, while an Invalid draft only shows its
 * message.
 */
internal fun submitNewAgentDraft(
    store: NewAgentStore,
    draft: NewAgentSubmissionDraft,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
) {
    when (draft) {
        is NewAgentSubmissionDraft.Ready ->
            store.dispatch(NewAgentStoreIntent.SubmitCreation(draft.submission))

        is NewAgentSubmissionDraft.Invalid ->
            onShowFeedback(AgentFeedbackKind.Error, draft.message)
    }
}

/**
 * The cast throws if a Ready draft holds a non-Cloud submission, so only cloud drafts may be
 * passed here.
 */
internal fun submitNewAgentCloudDraft(
    store: NewAgentCloudComputerStore,
    draft: NewAgentSubmissionDraft,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
) {
    when (draft) {
        is NewAgentSubmissionDraft.Invalid ->
            onShowFeedback(AgentFeedbackKind.Error, draft.message)

        is NewAgentSubmissionDraft.Ready -> store.dispatch(
            NewAgentCloudComputerIntent.Submit(draft.submission as NewAgentCreationSubmission.Cloud),
        )
    }
}

/*
 * Turns screen intents into reducer transitions: each publishes a new state, sends its effects and
 * may launch a command. Commands run through the actor in the store's own supervised scope, and
 * their results return as actions reduced the same way. A generation counter lets only the newest
 * load change state; close stops all work and ends the effects flow.
 */
package com.elroren.feature.email

import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EmailDetailStore internal constructor(
    scope: CoroutineScope,
    private val actor: EmailDetailActor,
    private val clawId: String,
    private val emailId: String,
    private val technicalReporter: EmailTechnicalReporter = NoopEmailTechnicalReporter,
    initialState: EmailDetailUiState = EmailDetailUiState(),
) : FeatureStore<EmailDetailUiState, EmailDetailIntent, EmailDetailEffect> {
    /**
     * Child of the caller's job, so cancelling it stops only the store's coroutines.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(initialState.resumed())
    /**
     * Unlimited, so trySend fails only after close.
     */
    private val effectChannel = Channel<EmailDetailEffect>(Channel.UNLIMITED)
    private var loadJob: Job? = null
    private var loadGeneration = 0L
    private var closed = false

    override val state: StateFlow<EmailDetailUiState> = mutableState.asStateFlow()
    override val effects: Flow<EmailDetailEffect> = effectChannel.receiveAsFlow()

    init {
        dispatch(EmailDetailIntent.Load)
    }

    override fun dispatch(intent: EmailDetailIntent) {
        if (closed) return
        applyTransition(EmailDetailReducer.reduceIntent(mutableState.value, intent, clawId, emailId))
    }

    override fun close() {
        if (closed) return
        closed = true
        // Invalidates any in-flight load whose result arrives before cancellation takes hold.
        loadGeneration += 1L
        storeJob.cancel()
        effectChannel.close()
    }

    private fun launch(command: EmailDetailCommand) {
        when (command) {
            is EmailDetailCommand.Load -> launchLoad(command)
            is EmailDetailCommand.DownloadAttachments -> launchDownload(command)
        }
    }

    private fun launchLoad(command: EmailDetailCommand.Load) {
        // If loads 1 and 2 overlap, load 1 captured 1 and the counter is now 2, so its late result
        // is ignored.
        val generation = ++loadGeneration
        loadJob?.cancel()
        // Runs the actor call at once, up to its first suspension.
        loadJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            runCommand(command) { action ->
                // Results of a superseded load, or arriving after close, are dropped.
                if (isCurrentLoad(generation)) applyAction(action)
            }
        }
    }

    private fun launchDownload(command: EmailDetailCommand.DownloadAttachments) {
        // No generation check, so overlapping downloads all apply.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            runCommand(command, ::applyAction)
        }
    }

    private suspend fun runCommand(
        command: EmailDetailCommand,
        apply: (EmailDetailAction) -> Unit,
    ) {
        try {
            apply(actor.act(command))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // A download failure becomes an empty queued set with the error message, or a fixed
            // text if it has none.
            when (command) {
                is EmailDetailCommand.Load -> apply(EmailDetailAction.DetailLoadFailed(error))
                is EmailDetailCommand.DownloadAttachments -> apply(
                    EmailDetailAction.DownloadsQueued(
                        emptySet(),
                        listOf(error.message ?: "附件下载创建失败"),
                    ),
                )
            }
        }
    }

    private fun applyAction(action: EmailDetailAction) {
        if (action is EmailDetailAction.DetailLoadFailed) {
            technicalReporter.reportFailureSafely(
                EmailTechnicalOperation.Detail,
                action.error,
            )
        }
        applyTransition(EmailDetailReducer.reduceAction(mutableState.value, action))
    }

    private fun applyTransition(transition: EmailDetailTransition) {
        // Rechecked because action callbacks can arrive after close.
        if (closed) return
        // State first, then effects, then the command, so an undispatched command sees the new
        // state.
        mutableState.value = transition.state
        transition.effects.forEach { effectChannel.trySend(it) }
        transition.command?.let(::launch)
    }

    private fun isCurrentLoad(generation: Long): Boolean {
        return !closed && storeJob.isActive && generation == loadGeneration
    }
}

/**
 * Detail is kept; without it, the second field is true and both errors are kept, otherwise they
 * become null; the last two fields are emptied.
 */
private fun EmailDetailUiState.resumed(): EmailDetailUiState =
    copy(
        detail,
        detail == null,
        errorText.takeIf { detail == null },
        loadError.takeIf { detail == null },
        emptyList(),
        emptySet(),
    )

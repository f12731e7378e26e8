/*
 * Runs an email screen's state machine: intents and async results go through EmailReducer, which
 * yields the next state, one-shot effects and commands. Commands run as coroutines in a child
 * supervisor scope. Metadata, each page source and address creation each keep a job and a
 * generation counter, so only the newest run may apply its result, and a metadata load supersedes
 * every source load. Top-level helpers build a starting state from repository caches, and closing
 * bumps every generation, cancels the scope and closes the effect channel.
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import com.elroren.domain.email.EmailRepository

internal class EmailStore(
    scope: CoroutineScope,
    private val actor: EmailActor,
    private val initialClawId: String?,
    private val technicalReporter: EmailTechnicalReporter = NoopEmailTechnicalReporter,
    initialState: EmailUiState = EmailUiState(),
    refreshCachedInitial: Boolean = false,
) : FeatureStore<EmailUiState, EmailIntent, EmailEffect> {
    /**
     * Its parent is the caller's Job, so cancelling the outer scope cancels the store. Being a
     * supervisor, one failing child does not cancel its siblings, and close cancels only this job.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])

    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)

    /**
     * The flow starts from the resumed state, but init chooses what to reload from the original
     * initialState, whose loading flags are still set.
     */
    private val mutableState = MutableStateFlow(initialState.resumed())

    /**
     * Unlimited capacity means trySend in applyTransition does not drop an effect while nobody is
     * collecting. receiveAsFlow hands each effect to a single collector.
     */
    private val effectChannel = Channel<EmailEffect>(Channel.UNLIMITED)

    override val state: StateFlow<EmailUiState> = mutableState.asStateFlow()

    override val effects: Flow<EmailEffect> = effectChannel.receiveAsFlow()

    /**
     * Holds one in-flight job per source. An entry is removed when its result is accepted or when
     * a newer load replaces it.
     */
    private val sourceJobs = mutableMapOf<EmailPageSource, Job>()

    // Generation counters let results of superseded or cancelled commands be ignored.
    private val sourceGenerations = EmailPageSource.entries.associateWith { 0L }.toMutableMap()

    private var metadataJob: Job? = null

    private var metadataGeneration = 0L

    private var createAddressJob: Job? = null

    private var createAddressGeneration = 0L

    private var closed = false

    /**
     * Picks the first matching case. With no cached page, or a page still loading, it does a full
     * metadata load. Otherwise refreshCachedInitial refreshes everything, and a loading Suffix
     * reloads only Suffix. Failing those, it refreshes each other source that was loading. For
     * example, Received loading with Suffix idle dispatches one RefreshSource(Received).
     */
    init {
        if (initialState.home.page == null || initialState.home.pageLoading) {
            dispatch(EmailIntent.LoadMetadata)
        } else if (refreshCachedInitial) {
            dispatch(EmailIntent.RefreshAllSources)
        } else if (initialState.home.suffix.loading) {
            dispatch(EmailIntent.RefreshSource(EmailPageSource.Suffix))
        } else {
            EmailPageSource.entries
                .filter { source -> source != EmailPageSource.Suffix }
                .filter { source -> initialState.home.paging(source).loading }
                .forEach { source -> dispatch(EmailIntent.RefreshSource(source)) }
        }
    }

    override fun dispatch(intent: EmailIntent) {
        if (closed) {
            return
        }
        applyTransition(EmailReducer.reduceIntent(mutableState.value, intent, initialClawId))
    }

    override fun close() {
        if (closed) {
            return
        }
        closed = true
        metadataGeneration += 1
        createAddressGeneration += 1
        EmailPageSource.entries.forEach { source ->
            sourceGenerations[source] = (sourceGenerations.getValue(source) + 1)
        }
        // Generations are bumped first, and the isCurrent checks also test closed, so a result
        // finishing during cancellation is dropped.
        storeJob.cancel()
        effectChannel.close()
    }

    private fun launch(command: EmailCommand) {
        when (command) {
            is EmailCommand.LoadMetadata -> launchMetadata(command)
            EmailCommand.LoadSuffix -> launchSource(EmailPageSource.Suffix, command)
            is EmailCommand.LoadMessages -> launchSource(command.source, command)
            is EmailCommand.LoadContacts -> launchSource(EmailPageSource.Contacts, command)
            is EmailCommand.CreateAddress -> launchCreateAddress(command)
        }
    }

    private fun launchMetadata(command: EmailCommand.LoadMetadata) {
        // The pre-increment value is captured by the callback below. Any later launch or close
        // makes this run stale.
        val generation = ++metadataGeneration
        metadataJob?.cancel()
        // A metadata load replaces every source. It cancels their jobs and bumps their
        // generations, so a source result already in flight is discarded.
        sourceJobs.values.forEach(Job::cancel)
        sourceJobs.clear()
        EmailPageSource.entries.forEach { source ->
            sourceGenerations[source] = (sourceGenerations.getValue(source) + 1)
        }
        // UNDISPATCHED runs act on the caller's thread until its first suspension, so a result
        // that needs no suspension is applied before launch returns.
        metadataJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            runCommand(command) { action ->
                if (isCurrentMetadata(generation)) {
                    applyAction(action)
                }
            }
        }
    }

    private fun launchSource(
        source: EmailPageSource,
        command: EmailCommand,
    ) {
        // A source that was at generation 3 becomes 4, and only the callback holding 4 passes
        // isCurrentSource.
        val generation = sourceGenerations.getValue(source) + 1
        sourceGenerations[source] = generation
        sourceJobs.remove(source)?.cancel()
        sourceJobs[source] = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            runCommand(command) { action ->
                if (isCurrentSource(source, generation)) {
                    // The entry is removed before applyAction, because the reducer may launch
                    // another command for this same source. That command stores a new job, and
                    // removing afterwards would discard it.
                    sourceJobs.remove(source)
                    applyAction(action)
                }
            }
        }
    }

    private fun launchCreateAddress(command: EmailCommand.CreateAddress) {
        val generation = ++createAddressGeneration
        createAddressJob?.cancel()
        createAddressJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            runCommand(command) { action ->
                if (isCurrentCreateAddress(generation)) {
                    createAddressJob = null
                    applyAction(action)
                }
            }
        }
    }

    private suspend fun runCommand(
        command: EmailCommand,
        apply: (EmailAction) -> Unit,
    ) {
        // A null result from act means there is nothing to apply.
        try {
            actor.act(command)?.let(apply)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so a superseded or closed run is not reported or reduced as
            // a failure.
            throw error
        } catch (error: Throwable) {
            // Converts any other failure into the action for its command. Suffix never carries a
            // cursor, so it always reports as a first-page load. Messages and contacts pass their
            // cursor along.
            val action = when (command) {
                is EmailCommand.LoadMetadata -> EmailAction.MetadataLoadFailed(error)
                EmailCommand.LoadSuffix -> EmailAction.SourceLoadFailed(
                    source = EmailPageSource.Suffix,
                    error = error,
                    requestedCursor = null,
                )

                is EmailCommand.LoadMessages -> EmailAction.SourceLoadFailed(
                    source = command.source,
                    error = error,
                    requestedCursor = command.cursor,
                )

                is EmailCommand.LoadContacts -> EmailAction.SourceLoadFailed(
                    source = EmailPageSource.Contacts,
                    error = error,
                    requestedCursor = command.cursor,
                )

                is EmailCommand.CreateAddress -> EmailAction.AddressCreationFailed(error)
            }
            apply(action)
        }
    }

    /**
     * Metadata and source failures go to the reporter before reducing, with loadMore true when a
     * cursor was requested. All other actions are only reduced.
     */
    private fun applyAction(action: EmailAction) {
        when (action) {
            is EmailAction.MetadataLoadFailed -> technicalReporter.reportFailureSafely(
                operation = EmailTechnicalOperation.Metadata,
                error = action.error,
            )

            is EmailAction.SourceLoadFailed -> technicalReporter.reportFailureSafely(
                operation = action.source.technicalOperation(),
                error = action.error,
                loadMore = action.requestedCursor != null,
            )

            else -> Unit
        }
        applyTransition(EmailReducer.reduceAction(mutableState.value, action))
    }

    private fun applyTransition(transition: EmailTransition) {
        if (closed) {
            return
        }
        // State is set before effects and commands, so a command that runs synchronously under
        // UNDISPATCHED already sees the new state.
        mutableState.value = transition.state
        transition.effects.forEach(effectChannel::trySend)
        transition.commands.forEach(::launch)
    }

    /**
     * Checking isActive also rejects results that arrive after the outer scope was cancelled
     * without close being called.
     */
    private fun isCurrentMetadata(generation: Long): Boolean =
        !closed && storeJob.isActive && generation == metadataGeneration

    private fun isCurrentSource(
        source: EmailPageSource,
        generation: Long,
    ): Boolean = !closed && storeJob.isActive && sourceGenerations[source] == generation

    private fun isCurrentCreateAddress(generation: Long): Boolean =
        !closed && storeJob.isActive && generation == createAddressGeneration
}

const val EMAIL_ALREADY_REGISTERED_MESSAGE = "此邮箱已被注册"

fun initialEmailUiState(
    repository: EmailRepository,
    initialClawId: String?
): EmailUiState {
    // With no cached page it returns the default state, which makes init start a metadata load.
    val cachedPage = repository.getCachedEmailPage(initialClawId) ?: return EmailUiState()
    var home = EmailHomeState().pageLoaded(cachedPage)
    // Later cache lookups use the clawId stored on the cached page, not initialClawId.
    val requestedClawId = cachedPage.clawId
    // The boolean selects the list: false fills Received and true fills Sent.
    repository.getCachedEmailMessages(requestedClawId, false)?.let {
        home = home.sourceLoaded(EmailPageSource.Received, it)
    }
    repository.getCachedEmailMessages(requestedClawId, true)?.let {
        home = home.sourceLoaded(EmailPageSource.Sent, it)
    }
    repository.getCachedContacts(requestedClawId)?.let {
        home = home.contactsLoaded(it)
    }
    return EmailUiState(home = home)
}

/**
 * A new store has no jobs from an earlier run. So pageLoading and creatingAddress are cleared, and
 * each source's request data is reset, before the store starts its own loads.
 */
private fun EmailUiState.resumed(): EmailUiState =
    copy(
        home = home.copy(
            pageLoading = false,
            suffix = home.suffix.invalidateRequest(),
            received = home.received.invalidateRequests(),
            sent = home.sent.invalidateRequests(),
            contacts = home.contacts.invalidateRequests()
        ),
        creatingAddress = false
    )

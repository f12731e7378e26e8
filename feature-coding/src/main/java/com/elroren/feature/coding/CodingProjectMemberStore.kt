/*
 * Holds the state of one project's member screen and runs its loads, invite search, invite link
 * and member changes. Every intent from dispatch and every async result passes through the events
 * channel into one loop. That loop calls process for intents and reduce for actions, so state and
 * the job fields only change inside it. Each request takes a fresh id from nextRequestId and
 * carries it on both its start and its result action. Reducer effects leave through effects, and
 * close stops the loop, cancels all work and ends both channels.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

private const val CodingProjectMemberSearchDebounceMillis = 300L

class CodingProjectMemberStore internal constructor(
    parentScope: CoroutineScope,
    private val projectId: String,
    private val actor: CodingProjectMemberActor,
    private val inviteSearchDebounceMillis: Long = 300L,
) : FeatureStore<
    CodingProjectMemberUiState,
    CodingProjectMemberIntent,
    CodingProjectMemberEffect,
> {
    /**
     * A supervisor child of the parent's Job: cancelling the parent also cancels the store, but
     * one failing child coroutine does not cancel the others.
     */
    private val storeJob = SupervisorJob(parentScope.coroutineContext[Job])
    private val storeScope = CoroutineScope(parentScope.coroutineContext + storeJob)
    /**
     * Unlimited capacity, so trySend in dispatch succeeds while the channel is open, whatever the
     * loop is busy with.
     */
    private val events = Channel<Event>(Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(CodingProjectMemberUiState())
    private val effectChannel = Channel<CodingProjectMemberEffect>(Channel.UNLIMITED)

    override val state: StateFlow<CodingProjectMemberUiState> = mutableState.asStateFlow()
    /**
     * receiveAsFlow hands each effect to just one collector, so two collectors would split the
     * effects between them.
     */
    override val effects: Flow<CodingProjectMemberEffect> = effectChannel.receiveAsFlow()

    /**
     * closed drops new intents and reductions after close; started makes ScreenVisible load only
     * the first time.
     */
    private var closed = false
    private var started = false
    /**
     * One counter serves every request kind, so ids from loads, searches, links and mutations do
     * not repeat within a store.
     */
    private var nextRequestId = 0L
    /**
     * loadJob, inviteJob and inviteLinkJob are cancelled when a newer request replaces them.
     * mutationJob is only checked with isActive, so one member change runs at a time.
     */
    private var loadJob: Job? = null
    private var inviteJob: Job? = null
    private var inviteLinkJob: Job? = null
    private var mutationJob: Job? = null

    init {
        // Intents and async results are handled one at a time, in arrival order.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                when (event) {
                    is Event.IntentReceived -> process(event.intent)
                    is Event.ActionReceived -> reduce(event.action)
                }
            }
        }
    }

    override fun dispatch(intent: CodingProjectMemberIntent) {
        // After close, intents are dropped here instead of being offered to the closed channel.
        if (closed) return
        events.trySend(Event.IntentReceived(intent))
    }

    override fun close() {
        // Only the first call closes the channels and cancels storeJob; the parent scope itself is
        // left running.
        if (closed) return
        closed = true
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun process(intent: CodingProjectMemberIntent) {
        when (intent) {
            CodingProjectMemberIntent.ScreenVisible -> {
                // Repeated ScreenVisible intents do nothing after the first, so later reloads come
                // only from RetryLoad.
                if (!started) {
                    started = true
                    startLoad()
                }
            }
            CodingProjectMemberIntent.RetryLoad -> startLoad()
            CodingProjectMemberIntent.OpenInvite -> openInvite()
            CodingProjectMemberIntent.DismissInvite -> dismissInvite()
            is CodingProjectMemberIntent.InviteKeywordChanged -> startInviteSearch(intent.keyword)
            CodingProjectMemberIntent.RetryInviteCandidates -> startInviteSearch(
                mutableState.value.inviteKeyword,
            )
            CodingProjectMemberIntent.OpenInviteShare -> openInviteShare()
            CodingProjectMemberIntent.DismissInviteShare -> {
                reduce(CodingProjectMemberStoreAction.InviteShareDismissed)
            }
            CodingProjectMemberIntent.RetryInviteShareLink -> loadInviteLink(force = true)
            is CodingProjectMemberIntent.ToggleCandidate -> {
                // A toggle is accepted only for a candidate whose id is in the current candidate
                // list, so a selection from a replaced search result is dropped.
                val selectable = mutableState.value.inviteCandidates.any {
                    it.id == intent.candidate.id
                }
                if (selectable) {
                    reduce(CodingProjectMemberStoreAction.CandidateToggled(intent.candidate))
                }
            }
            CodingProjectMemberIntent.ConfirmInvite -> confirmInvite()
            is CodingProjectMemberIntent.RequestRemove -> requestRemove(intent.member)
            CodingProjectMemberIntent.DismissRemove -> {
                reduce(CodingProjectMemberStoreAction.RemoveDismissed)
            }
            CodingProjectMemberIntent.ConfirmRemove -> confirmRemove()
        }
    }

    private fun startLoad() {
        // A new load cancels any running load, candidate search and link request, but leaves an
        // in-flight member change running.
        loadJob?.cancel()
        inviteJob?.cancel()
        inviteLinkJob?.cancel()
        val requestId = ++nextRequestId
        // LoadStarted is applied before the blank check, so a blank projectId still yields a start
        // and a failure with the same id.
        reduce(CodingProjectMemberStoreAction.LoadStarted(requestId))
        if (projectId.isBlank()) {
            reduce(CodingProjectMemberStoreAction.LoadFailed(requestId, "项目无效"))
            return
        }
        loadJob = storeScope.launch {
            // The profile loads first, and members are requested only after it succeeds. A member
            // failure still reports profile.currentUserRole with its error.
            val profile = try {
                actor.loadProfile(projectId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                events.send(
                    Event.ActionReceived(
                        CodingProjectMemberStoreAction.LoadFailed(
                            requestId = requestId,
                            message = error.message ?: "项目资料加载失败",
                        ),
                    ),
                )
                return@launch
            }

            val members = try {
                actor.loadMembers(projectId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                events.send(
                    Event.ActionReceived(
                        CodingProjectMemberStoreAction.LoadFailed(
                            requestId = requestId,
                            message = error.message ?: "项目成员加载失败",
                            role = profile.currentUserRole,
                        ),
                    ),
                )
                return@launch
            }

            // Results go back through events rather than calling reduce directly, so the loop
            // applies them in order with intents.
            events.send(
                Event.ActionReceived(
                    CodingProjectMemberStoreAction.LoadSucceeded(
                        requestId = requestId,
                        profile = profile,
                        members = members,
                    ),
                ),
            )
        }
    }

    private fun openInvite() {
        // Only roles whose policy allows loading candidates can open the sheet. The first search
        // uses an empty keyword, which skips the debounce.
        val policy = codingProjectMemberUiPolicy(mutableState.value.currentUserRole)
        if (!policy.canLoadInviteCandidates) return
        val requestId = ++nextRequestId
        reduce(CodingProjectMemberStoreAction.InviteOpened(requestId))
        launchInviteSearch(requestId, keyword = "")
    }

    private fun startInviteSearch(keyword: String) {
        val current = mutableState.value
        // Keyword changes are ignored while the sheet is closed or for roles without candidate
        // access.
        if (
            !current.showInviteSheet ||
            !codingProjectMemberUiPolicy(current.currentUserRole).canLoadInviteCandidates
        ) return
        inviteJob?.cancel()
        val requestId = ++nextRequestId
        reduce(
            CodingProjectMemberStoreAction.InviteSearchStarted(
                requestId = requestId,
                keyword = keyword,
            ),
        )
        launchInviteSearch(requestId, keyword)
    }

    private fun openInviteShare() {
        // InviteShareOpened is reduced before loadInviteLink reads state, so its panel check sees
        // that reduction's result.
        reduce(CodingProjectMemberStoreAction.InviteShareOpened)
        loadInviteLink(force = false)
    }

    private fun loadInviteLink(force: Boolean) {
        val current = mutableState.value
        if (!current.showInviteSharePanel) return
        // Without force, a link that is already loaded or loading is reused. Retry passes force to
        // fetch it again.
        if (!force && (current.inviteLinkLoading || current.inviteLink != null)) return

        inviteLinkJob?.cancel()
        val requestId = ++nextRequestId
        reduce(CodingProjectMemberStoreAction.InviteLinkLoadStarted(requestId))
        inviteLinkJob = storeScope.launch {
            val action = try {
                CodingProjectMemberStoreAction.InviteLinkLoadSucceeded(
                    requestId = requestId,
                    link = actor.loadInviteLink(projectId),
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                CodingProjectMemberStoreAction.InviteLinkLoadFailed(
                    requestId = requestId,
                    message = error.message ?: "邀请链接生成失败",
                )
            }
            events.send(Event.ActionReceived(action))
        }
    }

    private fun launchInviteSearch(requestId: Long, keyword: String) {
        // Cancelling here also covers openInvite, which does not cancel an earlier search itself.
        inviteJob?.cancel()
        inviteJob = storeScope.launch {
            val action = try {
                // Empty or whitespace-only keywords load at once, and others wait first. With the
                // default 300 ms, typing a then ab within 300 ms cancels the a job during its
                // delay, so only ab reaches loadInviteCandidates.
                if (keyword.trim().isNotEmpty() && inviteSearchDebounceMillis > 0L) {
                    delay(inviteSearchDebounceMillis)
                }
                CodingProjectMemberStoreAction.InviteSearchSucceeded(
                    requestId = requestId,
                    keyword = keyword,
                    candidates = actor.loadInviteCandidates(
                        projectId = projectId,
                        keyword = keyword,
                    ),
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                CodingProjectMemberStoreAction.InviteSearchFailed(
                    requestId = requestId,
                    keyword = keyword,
                    message = error.message ?: "候选成员加载失败",
                )
            }
            events.send(Event.ActionReceived(action))
        }
    }

    private fun dismissInvite() {
        // The sheet cannot be dismissed while an invite is being sent.
        if (mutableState.value.invitingMemberId != null) return
        inviteJob?.cancel()
        reduce(CodingProjectMemberStoreAction.InviteDismissed)
    }

    private fun requestRemove(member: CodingProjectMember) {
        val current = mutableState.value
        // Removal is not offered while another member change runs, or when the policy gives no
        // action for this member.
        if (
            mutationJob?.isActive == true ||
            codingProjectMemberUiPolicy(current.currentUserRole).actionFor(member) == null
        ) return
        reduce(CodingProjectMemberStoreAction.RemoveRequested(member))
    }

    private fun confirmRemove() {
        val current = mutableState.value
        val member = current.removingMember ?: return
        if (current.removing) return
        // These checks are repeated at confirm time, because the role or a running mutation may
        // have changed since the request.
        if (
            mutationJob?.isActive == true ||
            codingProjectMemberUiPolicy(current.currentUserRole).actionFor(member) == null
        ) return

        val requestId = ++nextRequestId
        reduce(
            CodingProjectMemberStoreAction.RemoveStarted(
                requestId = requestId,
                memberId = member.id,
            ),
        )
        mutationJob = storeScope.launch {
            try {
                // On success the list is refreshed by a RetryLoad queued after the success effect
                // and MutationFinished, so the reload starts once the mutation is marked done.
                actor.removeMember(projectId, member)
                events.send(
                    Event.ActionReceived(
                        CodingProjectMemberStoreAction.EffectEmitted(
                            CodingProjectMemberEffect.Success("操作成功"),
                        ),
                    ),
                )
                events.send(
                    Event.ActionReceived(
                        CodingProjectMemberStoreAction.MutationFinished(requestId),
                    ),
                )
                events.send(Event.IntentReceived(CodingProjectMemberIntent.RetryLoad))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // On failure, MutationFinished is sent before the error effect, and no reload
                // follows.
                events.send(
                    Event.ActionReceived(
                        CodingProjectMemberStoreAction.MutationFinished(requestId),
                    ),
                )
                events.send(
                    Event.ActionReceived(
                        CodingProjectMemberStoreAction.EffectEmitted(
                            CodingProjectMemberEffect.Error(
                                error.message ?: "操作失败，请稍后重试",
                            ),
                        ),
                    ),
                )
            }
        }
    }

    private fun confirmInvite() {
        val current = mutableState.value
        // Only ids go to the actor. An empty selection, an invite already in progress, a running
        // mutation or a role without mutation rights stops the call.
        val candidateIds = current.selectedCandidates.map { it.id }
        if (
            candidateIds.isEmpty() ||
            current.invitingMemberId != null ||
            mutationJob?.isActive == true ||
            !codingProjectMemberUiPolicy(current.currentUserRole).canMutateMembers
        ) return

        val requestId = ++nextRequestId
        reduce(
            CodingProjectMemberStoreAction.InviteStarted(
                requestId = requestId,
                memberIds = candidateIds,
            ),
        )
        mutationJob = storeScope.launch {
            try {
                // The id returned by inviteMembers goes into the InviteSuccess effect. As with
                // removal, the list then reloads through a queued RetryLoad.
                val inviteId = actor.inviteMembers(projectId, candidateIds)
                events.send(
                    Event.ActionReceived(
                        CodingProjectMemberStoreAction.EffectEmitted(
                            CodingProjectMemberEffect.InviteSuccess(inviteId),
                        ),
                    ),
                )
                events.send(
                    Event.ActionReceived(
                        CodingProjectMemberStoreAction.MutationFinished(requestId),
                    ),
                )
                events.send(Event.IntentReceived(CodingProjectMemberIntent.RetryLoad))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                events.send(
                    Event.ActionReceived(
                        CodingProjectMemberStoreAction.MutationFinished(requestId),
                    ),
                )
                events.send(
                    Event.ActionReceived(
                        CodingProjectMemberStoreAction.EffectEmitted(
                            CodingProjectMemberEffect.Error(error.message ?: "添加失败"),
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Hands the current state and action to CodingProjectMemberReducer, publishes the new state,
     * then queues each effect. After close it does nothing, so late results are ignored.
     */
    private fun reduce(action: CodingProjectMemberStoreAction) {
        if (closed) {
            return
        }
        val reduction = CodingProjectMemberReducer.reduce(mutableState.value, action)
        mutableState.value = reduction.state
        reduction.effects.forEach { effectChannel.trySend(it) }
    }

    /**
     * Wraps both inputs of the loop. Intents come from dispatch, plus the RetryLoad queued after
     * mutations, and actions carry async results.
     */
    internal sealed interface Event {
        data class IntentReceived(val intent: CodingProjectMemberIntent) : Event

        data class ActionReceived(val action: CodingProjectMemberStoreAction) : Event
    }
}

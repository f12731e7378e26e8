/*
 * Exercises ListeningStore end to end through hand-written fakes: a meeting repository that logs
 * its calls in order, a recorder that keeps one snapshot, a recovery store with a single slot, and
 * an upload queue whose processor always fails. store() wires these into a store running in the
 * test scope. It fixes the clock at 1 000 ms and uses one account, with switches for the commerce
 * snapshot, the network and the microphone. Each test dispatches intents, advances until idle,
 * asserts on state and on what the fakes recorded, and closes its stores.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningBillingMode
import com.elroren.domain.listening.ListeningCommerceAccountRole
import com.elroren.domain.listening.ListeningCommerceAccountType
import com.elroren.domain.listening.ListeningCommerceBlockedReason
import com.elroren.domain.listening.ListeningCommerceCampaign
import com.elroren.domain.listening.ListeningCommerceCampaignPhase
import com.elroren.domain.listening.ListeningCommerceDecision
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningCommerceSnapshot
import com.elroren.domain.listening.ListeningCurrentMeeting
import com.elroren.domain.listening.ListeningEntrySource
import com.elroren.domain.listening.ListeningIntent
import com.elroren.domain.listening.ListeningMeeting
import com.elroren.domain.listening.ListeningMeetingLimitBehavior
import com.elroren.domain.listening.ListeningMeetingPostStatus
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningMeetingStatus
import com.elroren.domain.listening.ListeningNetworkMode
import com.elroren.domain.listening.ListeningPendingUploadBlockedReason
import com.elroren.domain.listening.ListeningPendingUploadProcessResult
import com.elroren.domain.listening.ListeningPendingUploadProcessor
import com.elroren.domain.listening.ListeningPendingUploadRepository
import com.elroren.domain.listening.ListeningPendingUploadTask
import com.elroren.domain.listening.ListeningPhase
import com.elroren.domain.listening.ListeningPreferenceRepository
import com.elroren.domain.listening.ListeningRealtimeEvent
import com.elroren.domain.listening.ListeningRecordingEvent
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningRecordingPauseProtection
import com.elroren.domain.listening.ListeningRecordingRuntime
import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningRecordingStartRequest
import com.elroren.domain.listening.ListeningRecoveryRepository
import com.elroren.domain.listening.ListeningRecoverySnapshot
import com.elroren.domain.listening.ListeningShortcutAgentResolver
import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.domain.listening.ListeningStopMeetingRequest
import com.elroren.domain.listening.ListeningTranscriptSegment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ListeningSessionTest {
    private val account = ListeningAccountIdentity("acct-1", 1L)
    private val request = ListeningStartRequest(clawId = "claw-1", clawName = "纪要助手", source = ListeningEntrySource.Floating)

    /**
     * Each meeting call that changes something appends a tag to calls, so tests can assert their
     * order. getMeeting always reports a closed meeting with the current postStatus, ended at 5
     * 000.
     */
    private class Meetings : ListeningMeetingRepository {
        val calls = mutableListOf<String>()
        // This shared flow has no replay or buffer. An event emitted before the store subscribes
        // through observeEvents is lost, and emit suspends until the subscribers take it.
        val realtime = MutableSharedFlow<ListeningRealtimeEvent>()
        var postStatus = ListeningMeetingPostStatus.Done
        override suspend fun getDefaultAgent() = Result.success(ListeningAgent("claw-1", "纪要助手"))
        override suspend fun getCurrentMeeting() = Result.success<ListeningCurrentMeeting?>(null)
        // startMeeting always returns meeting id "9001" and tags the call with the claw id.
        override suspend fun startMeeting(clawId: String) = Result.success("9001").also { calls += "start:$clawId" }
        override suspend fun getMeeting(meetingId: String) = Result.success(
            ListeningMeeting(meetingId, "acct-1", "claw-1", ListeningMeetingStatus.Closed, postStatus, 0L, endedAtMillis = 5_000L),
        )
        override suspend fun pauseMeeting(meetingId: String) = Result.success(Unit).also { calls += "pause" }
        override suspend fun resumeMeeting(meetingId: String) = Result.success(Unit).also { calls += "resume" }
        override suspend fun stopMeeting(request: ListeningStopMeetingRequest) = Result.success(Unit).also { calls += "stop" }
        // The mark tag includes atMillis so tests can check which time the store sent.
        override suspend fun markMeeting(meetingId: String, atMillis: Long) = Result.success(Unit).also { calls += "mark:$atMillis" }
        override fun observeEvents(meetingId: String): Flow<ListeningRealtimeEvent> = realtime
    }

    /**
     * The events flow is empty, so no progress, interruption or auto-pause events reach the store.
     */
    private class Recorder : ListeningRecordingRuntime {
        var snapshot: ListeningRecordingSnapshot? = null
        val deleted = mutableListOf<ListeningRecordingIdentity>()
        override val events: Flow<ListeningRecordingEvent> = emptyFlow()
        override suspend fun currentSnapshot() = Result.success(snapshot)
        /**
         * Builds recording "rec-1" at a fixed path with 4 096 bytes. It copies the owner, session,
         * generation and meeting from the request and keeps the result as the current snapshot.
         */
        override suspend fun start(request: ListeningRecordingStartRequest): Result<ListeningRecordingSnapshot> {
            val started = ListeningRecordingSnapshot(
                ownerAccountKey = request.ownerAccountKey,
                sessionId = request.sessionId,
                nativeRecordingId = "rec-1",
                generation = request.generation,
                meetingId = request.meetingId,
                localAudioPath = "/tmp/rec-1.wav",
                localAudioBytes = 4_096L,
                isRecording = true,
            )
            snapshot = started
            return Result.success(started)
        }
        /**
         * Ignores the identity and maximum duration. It returns a finalized copy of the started
         * snapshot, or null if start never ran.
         */
        override suspend fun stop(expectedIdentity: ListeningRecordingIdentity, maximumDurationMillis: Long) =
            Result.success(snapshot?.copy(isRecording = false, isFinalized = true))
        /**
         * checkNotNull throws IllegalStateException, rather than returning a failed Result, if
         * pause or resume runs before start. Neither call updates the stored snapshot.
         */
        override suspend fun pause(expectedIdentity: ListeningRecordingIdentity) =
            Result.success(checkNotNull(snapshot).copy(isRecording = false))
        override suspend fun resume(expectedIdentity: ListeningRecordingIdentity) =
            Result.success(checkNotNull(snapshot).copy(isRecording = true))
        override suspend fun bindMeeting(expectedIdentity: ListeningRecordingIdentity, meetingId: String) = Result.success(Unit)
        override suspend fun updatePauseProtection(expectedIdentity: ListeningRecordingIdentity, protection: ListeningRecordingPauseProtection?) =
            Result.success(Unit)
        override suspend fun hidePresentation(expectedIdentity: ListeningRecordingIdentity) = Result.success(Unit)
        /**
         * Records the identity it was asked to delete, so tests can check which recording went.
         */
        override suspend fun delete(expectedIdentity: ListeningRecordingIdentity) = Result.success(Unit).also { deleted += expectedIdentity }
    }

    /**
     * Holds at most one snapshot; clear empties it whatever keys it is given.
     */
    private class Recovery : ListeningRecoveryRepository {
        var saved: ListeningRecoverySnapshot? = null
        override suspend fun load(ownerAccountKey: String) = Result.success(saved)
        override suspend fun save(snapshot: ListeningRecoverySnapshot) = Result.success(Unit).also { saved = snapshot }
        override suspend fun clear(ownerAccountKey: String, sessionId: String) = Result.success(Unit).also { saved = null }
    }

    /**
     * One object serves as both the queue and the processor. Tasks are keyed by taskId, so upsert
     * replaces a task with the same id. claim, markBlocked and markRetry report success without
     * changing anything.
     */
    private class Uploads : ListeningPendingUploadRepository, ListeningPendingUploadProcessor {
        val tasks = mutableMapOf<String, ListeningPendingUploadTask>()
        override suspend fun upsert(task: ListeningPendingUploadTask) = Result.success(Unit).also { tasks[task.taskId] = task }
        override suspend fun list(ownerAccountKey: String) = Result.success(tasks.values.toList())
        override suspend fun get(taskId: String) = Result.success(tasks[taskId])
        override suspend fun claim(taskId: String, expectedOwnerAccountKey: String, expectedGeneration: Long, claimToken: String, nowMillis: Long, leaseDurationMillis: Long) =
            Result.success(tasks[taskId])
        override suspend fun markBlocked(taskId: String, expectedClaimToken: String, reason: ListeningPendingUploadBlockedReason, lastErrorCode: String?) = Result.success(true)
        override suspend fun markRetry(taskId: String, expectedClaimToken: String, nextAttemptAtMillis: Long, lastErrorCode: String?) = Result.success(true)
        /**
         * Returns true only when a task with that id was present and removed.
         */
        override suspend fun deleteSucceeded(taskId: String, expectedClaimToken: String) = Result.success(tasks.remove(taskId) != null)
        // Offline: the processor cannot upload, so the task stays queued.
        override suspend fun processCurrentAccount() =
            Result.failure<ListeningPendingUploadProcessResult>(IllegalStateException("offline"))
    }

    /**
     * Every answer is fixed and every mark does nothing, so preference state never changes during
     * a test.
     */
    private object Preferences : ListeningPreferenceRepository {
        override suspend fun hasSeenOnboarding(accountId: String?) = Result.success(true)
        override suspend fun markOnboardingSeen(accountId: String?) = Result.success(Unit)
        override suspend fun hasHandledFirstEntryPromotion(accountId: String) = Result.success(true)
        override suspend fun markFirstEntryPromotionHandled(accountId: String) = Result.success(Unit)
        override suspend fun isEntryRedDotVisible(campaignId: String) = Result.success(false)
        override suspend fun markEntryRedDotSeen(campaignId: String) = Result.success(Unit)
        override suspend fun hasConfirmedVoiceprintConsent(ownerAccountKey: String) = Result.success(true)
        override suspend fun markVoiceprintConsentConfirmed(ownerAccountKey: String) = Result.success(Unit)
        override suspend fun hasConfirmedPointsContinuation(ownerAccountKey: String) = Result.success(false)
        override suspend fun markPointsContinuationConfirmed(ownerAccountKey: String) = Result.success(Unit)
    }

    /**
     * A personal owner on the free plan in a normal campaign. Only blockedReason is a parameter;
     * tests change other fields through copy.
     */
    private fun snapshot(blockedReason: ListeningCommerceBlockedReason? = null) = ListeningCommerceSnapshot(
        accountKey = "acct-1",
        accountType = ListeningCommerceAccountType.Personal,
        role = ListeningCommerceAccountRole.Owner,
        billingMode = ListeningBillingMode.Free,
        campaign = ListeningCommerceCampaign("c", ListeningCommerceCampaignPhase.Normal),
        planCode = "free",
        planDisplayName = "免费版",
        version = "1",
        receivedAtMillis = 0L,
        blockedReason = blockedReason,
        meetingLimitBehavior = ListeningMeetingLimitBehavior.Pause,
    )

    /**
     * The defaults give a start that is allowed, online and has the microphone.
     */
    private fun CoroutineScope.store(
        meetings: Meetings = Meetings(),
        recorder: Recorder = Recorder(),
        recovery: Recovery = Recovery(),
        uploads: Uploads = Uploads(),
        commerce: ListeningCommerceSnapshot? = snapshot(),
        online: Boolean = true,
        microphone: Boolean = true,
    ) = ListeningStore(
        scope = this,
        currentAccountIdentity = { account },
        accountIdentities = flowOf(account),
        meetingRepository = meetings,
        shortcutAgentResolver = object : ListeningShortcutAgentResolver {
            // Answers when no start request names an agent; the offline case expects claw-2 from
            // here.
            override suspend fun resolveEarliestPinnedAgent() = Result.success(ListeningAgent("claw-2", "置顶助手"))
        },
        commerceRepository = object : ListeningCommerceRepository {
            // A null commerce snapshot makes every load fail with "no commerce".
            override suspend fun loadSnapshot(force: Boolean) =
                commerce?.let { Result.success(it) } ?: Result.failure(IllegalStateException("no commerce"))
        },
        preferenceRepository = Preferences,
        recordingRuntime = recorder,
        recoveryRepository = recovery,
        pendingUploadRepository = uploads,
        pendingUploadProcessor = uploads,
        requestMicrophonePermission = { microphone },
        isNetworkConnected = { online },
        currentTimeMillis = { 1_000L },
        memberEntitlementRevisions = emptyFlow(),
    )

    @Test
    fun aRecordingIsPausedResumedMarkedAndStoppedIntoAFinishedMinute() = runTest {
        val meetings = Meetings()
        val recovery = Recovery()
        val store = store(meetings = meetings, recovery = recovery)
        // Lets the store's bootstrap finish before anything is dispatched.
        advanceUntilIdle()
        assertEquals(false, store.state.value.bootstrapInProgress)

        store.dispatch(ListeningIntent.Start(request))
        advanceUntilIdle()
        var listening = store.state.value.listening
        assertEquals(ListeningPhase.Recording, listening.phase)
        assertEquals("9001", listening.session?.meetingId)
        // Right after the start, the recovery store already holds a snapshot in the Recording
        // phase.
        assertEquals(ListeningPhase.Recording, recovery.saved?.phase)

        // This is emitted only after the start has been idled, so the store has already subscribed
        // to the shared flow that has no replay.
        meetings.realtime.emit(
            ListeningRealtimeEvent.TranscriptUpdated(
                "9001",
                listOf(ListeningTranscriptSegment(id = "s1", text = "大家好", startedAtMillis = 500L, isFinal = true)),
            ),
        )
        store.dispatch(ListeningIntent.Pause)
        advanceUntilIdle()
        assertEquals(ListeningPhase.Paused, store.state.value.listening.phase)
        // Segment times are moved onto the session's clock (started at 1 000).
        assertEquals(1_500L, store.state.value.transcriptSegments.single().startedAtMillis)

        // The three intents are dispatched without idling between them. The calls list below shows
        // they still reach the meeting repository in dispatch order.
        store.dispatch(ListeningIntent.Resume)
        store.dispatch(ListeningIntent.Mark)
        store.dispatch(ListeningIntent.Stop)
        advanceUntilIdle()
        listening = store.state.value.listening
        assertEquals(ListeningPhase.Completed, listening.phase)
        // The clock always returns 1 000, yet the mark is sent as 0. This assertion pins the mark
        // to a time relative to the session rather than the raw clock.
        assertEquals(listOf("start:claw-1", "pause", "resume", "mark:0", "stop"), meetings.calls)
        assertEquals(1, store.state.value.markers.size)
        assertNull("a finished minute leaves nothing to recover", recovery.saved)
        store.close()
    }

    @Test
    fun startIsRefusedWhenBlockedOrWithoutMicrophoneAndOfflineRecordingsQueueForUpload() = runTest {
        // A blocked reason in the snapshot leaves the phase Idle and sets a Block decision.
        val blocked = store(commerce = snapshot(ListeningCommerceBlockedReason.FreeQuotaExhausted))
        advanceUntilIdle()
        blocked.dispatch(ListeningIntent.Start(request))
        advanceUntilIdle()
        assertEquals(ListeningPhase.Idle, blocked.state.value.listening.phase)
        assertTrue(blocked.state.value.commerceDecision is ListeningCommerceDecision.Block)

        // The microphone lambda returns false, so Start ends in PermissionBlocked instead of
        // recording.
        val muted = store(microphone = false)
        advanceUntilIdle()
        muted.dispatch(ListeningIntent.Start(request))
        advanceUntilIdle()
        assertEquals(ListeningPhase.PermissionBlocked, muted.state.value.listening.phase)
        // A start blocked on the microphone can be let go.
        muted.dispatch(ListeningIntent.Cancel)
        advanceUntilIdle()
        assertEquals(ListeningPhase.Idle, muted.state.value.listening.phase)

        val meetings = Meetings()
        val uploads = Uploads()
        val offline = store(meetings = meetings, uploads = uploads, online = false)
        advanceUntilIdle()
        // Start(null) names no agent, so the session takes the pinned agent claw-2 from the
        // shortcut resolver.
        offline.dispatch(ListeningIntent.Start(null))
        advanceUntilIdle()
        val session = offline.state.value.listening.session
        assertEquals(ListeningPhase.OfflineRecording, offline.state.value.listening.phase)
        assertEquals(ListeningNetworkMode.Offline, session?.networkMode)
        assertEquals("claw-2", session?.clawId)
        // Stopping offline queues an upload task with the recorder's local audio path. The
        // processor fails with "offline", so the task stays in the queue.
        offline.dispatch(ListeningIntent.Stop)
        advanceUntilIdle()
        assertEquals(ListeningPhase.PendingUpload, offline.state.value.listening.phase)
        assertEquals("/tmp/rec-1.wav", uploads.tasks.values.single().localAudioPath)
        // Offline, not even startMeeting is called.
        assertTrue("no meeting was opened offline", meetings.calls.isEmpty())

        // Deferring moves the phase to Completed.
        offline.dispatch(ListeningIntent.DeferPendingUpload)
        advanceUntilIdle()
        assertEquals(ListeningPhase.Completed, offline.state.value.listening.phase)
        listOf(blocked, muted, offline).forEach(ListeningStore::close)
    }

    @Test
    fun anExhaustedFreeQuotaLoadedWhileIdleIsShownOnlyOnceAStartIsAskedFor() = runTest {
        // blockedReason stays null and only freeQuotaRemainingSeconds is 0, so the Block below
        // comes from the quota value itself.
        val store = store(commerce = snapshot().copy(freeQuotaRemainingSeconds = 0L))
        advanceUntilIdle()
        assertNull("no start asked for, no dialog over the app", store.state.value.commerceDecision)
        store.dispatch(ListeningIntent.Start(request))
        advanceUntilIdle()
        // The cast throws ClassCastException, failing the test, if the decision is not a Block.
        val block = store.state.value.commerceDecision as ListeningCommerceDecision.Block
        assertEquals(ListeningCommerceBlockedReason.FreeQuotaExhausted, block.reason)
        assertEquals(ListeningPhase.Idle, store.state.value.listening.phase)
        store.close()
    }

    @Test
    fun discardingEndsTheMeetingDeletesTheAudioAndAnotherAccountsSessionIsSetAside() = runTest {
        val meetings = Meetings()
        val recorder = Recorder()
        val recovery = Recovery()
        val store = store(meetings = meetings, recorder = recorder, recovery = recovery)
        advanceUntilIdle()
        store.dispatch(ListeningIntent.Start(request))
        advanceUntilIdle()
        // Discard runs right after a successful start, while the meeting "9001" is open and
        // "rec-1" is recording.
        store.dispatch(ListeningIntent.Discard)
        advanceUntilIdle()
        assertEquals(ListeningPhase.Idle, store.state.value.listening.phase)
        // The deleted identity is the "rec-1" that Recorder.start produced.
        assertEquals("rec-1", recorder.deleted.single().recordingId)
        assertTrue("stop" in meetings.calls)
        assertNull(recovery.saved)

        // The same store can start again after a discard.
        store.dispatch(ListeningIntent.Start(request))
        advanceUntilIdle()
        // Called directly because accountIdentities only ever emits acct-1.
        store.handleAccountIdentityChanged(ListeningAccountIdentity("acct-2", 1L))
        advanceUntilIdle()
        // The first account's recording is paused and kept for its return; the screen is cleared.
        assertEquals(ListeningPhase.Idle, store.state.value.listening.phase)
        // The snapshot kept for the first account is in the Paused phase and is owned by acct-1.
        assertEquals(ListeningPhase.Paused, recovery.saved?.phase)
        assertEquals("acct-1", recovery.saved?.session?.ownerAccountKey)
        store.close()
    }
}

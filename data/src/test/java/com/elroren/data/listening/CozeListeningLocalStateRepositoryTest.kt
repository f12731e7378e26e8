/*
 * Tests listening state kept on the device in a shared in-memory key-value store. The first part
 * is a pending-upload queue whose claims are held by a token with a lease and a generation. The
 * second part is a per-owner recovery snapshot. Several steps build a second repository over the
 * same store, so passing shows that the state is read back from the store rather than held in the
 * object. The claim arguments are task id, owner, generation, token, now and lease length.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningEntrySource
import com.elroren.domain.listening.ListeningMarker
import com.elroren.domain.listening.ListeningMeeting
import com.elroren.domain.listening.ListeningMeetingStatus
import com.elroren.domain.listening.ListeningNetworkMode
import com.elroren.domain.listening.ListeningPendingUploadBlockedReason
import com.elroren.domain.listening.ListeningPendingUploadState
import com.elroren.domain.listening.ListeningPendingUploadTask
import com.elroren.domain.listening.ListeningPhase
import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningRecoverySnapshot
import com.elroren.domain.listening.ListeningSession
import com.elroren.domain.listening.ListeningTranscriptSegment
import com.elroren.data.MemoryKeyValueStore
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The listening state kept on the device: recovery snapshots and uploads that wait for the network. */
class CozeListeningLocalStateRepositoryTest {
    /**
     * One store is shared by every repository in a test, and it stands in for persistent storage.
     */
    private val store = MemoryKeyValueStore()

    @Test
    fun pendingUploadClaimIsHeldByItsTokenAndSurvivesANewRepository() = runTest {
        val repository = CozeListeningPendingUploadRepository(store)
        repository.upsert(task).getOrThrow()

        // Token "a" claims at 100 with a 50 ms lease, so the claim is held until 150.
        val claimed = repository.claim("t1", "owner", 1L, "a", nowMillis = 100L, leaseDurationMillis = 50L).getOrThrow()
        assertEquals(ListeningPendingUploadState.Claimed, claimed?.state)
        // Another token waits for the lease to run out; the same token renews.
        assertNull(repository.claim("t1", "owner", 1L, "b", 120L, 50L).getOrThrow())
        // At 120, token "b" got nothing because a's lease still runs, while "a" renews it: 120 +
        // 50 = 170.
        assertEquals(170L, repository.claim("t1", "owner", 1L, "a", 120L, 50L).getOrThrow()?.claimExpiresAtMillis)
        // Generation 2 does not match the task's generation 1, so even the holding token gets no
        // claim.
        assertNull(repository.claim("t1", "owner", 2L, "a", 120L, 50L).getOrThrow())

        // markRetry by a token that does not hold the claim returns false and changes nothing.
        assertFalse(repository.markRetry("t1", "b", 500L, "E1").getOrThrow())
        // The holder's retry records error E1 and makes the task due again at 500.
        assertTrue(repository.markRetry("t1", "a", 500L, "E1").getOrThrow())

        // A fresh repository over the same store must see the retry written by the first one.
        val reread = CozeListeningPendingUploadRepository(store)
        val retried = reread.list("owner").getOrThrow().single()
        // The retry count went from 0 to 1.
        assertEquals(1, retried.retryCount)
        assertEquals("E1", retried.lastErrorCode)
        // The transcript segments survive being stored and read back unchanged.
        assertEquals(task.segments, retried.segments)
        // Not due before its next attempt.
        assertNull(reread.claim("t1", "owner", 1L, "c", 499L, 50L).getOrThrow())
        // At 500 the task is due again, and a's lease (until 170) is long gone, so token "c"
        // claims it.
        reread.claim("t1", "owner", 1L, "c", 500L, 50L).getOrThrow()
        // Blocking by the holding token, here with SessionExpired and no code.
        assertTrue(reread.markBlocked("t1", "c", ListeningPendingUploadBlockedReason.SessionExpired, null).getOrThrow())
        // A blocked task is not handed out again, even well past its due time.
        assertNull(reread.claim("t1", "owner", 1L, "d", 900L, 50L).getOrThrow())
        // list returns only the tasks of the given owner.
        assertTrue(reread.list("other").getOrThrow().isEmpty())
    }

    @Test
    fun succeededUploadIsDeletedOnlyByItsClaim() = runTest {
        val repository = CozeListeningPendingUploadRepository(store)
        repository.upsert(task).getOrThrow()
        // deleteSucceeded without a claim is refused.
        assertFalse(repository.deleteSucceeded("t1", "a").getOrThrow())
        // Claim at time 0 with a 10 ms lease.
        repository.claim("t1", "owner", 1L, "a", 0L, 10L).getOrThrow()
        // The holding token may delete the succeeded task.
        assertTrue(repository.deleteSucceeded("t1", "a").getOrThrow())
        // After the delete, the task is gone from the store.
        assertNull(repository.get("t1").getOrThrow())
    }

    @Test
    fun recoverySnapshotRoundTripsAndClearsOnlyItsSession() = runTest {
        val repository = CozeListeningRecoveryRepository(store)
        // A snapshot for session s1 of owner "owner"; its markers and meeting are checked in the
        // round trip too.
        val snapshot = ListeningRecoverySnapshot(
            session = session,
            savedAtMillis = 9L,
            phase = ListeningPhase.PendingUpload,
            postMeeting = ListeningMeeting("m1", "acc", "claw", ListeningMeetingStatus.entries.first(), null, startedAtMillis = 1L),
            markers = listOf(ListeningMarker("k1", 3L, "note")),
        )
        repository.save(snapshot).getOrThrow()

        // A separate repository reads back an equal snapshot, so every field survives storage.
        assertEquals(snapshot, CozeListeningRecoveryRepository(store).load("owner").getOrThrow())
        // Clearing with a different session id leaves the snapshot in place.
        repository.clear("owner", "other-session").getOrThrow()
        assertEquals(snapshot, repository.load("owner").getOrThrow())
        // Clearing with the snapshot's own session id removes it.
        repository.clear("owner", "s1").getOrThrow()
        assertNull(repository.load("owner").getOrThrow())

        // An unreadable snapshot is dropped rather than failing each start.
        store.putString("listening.recovery.snapshot.owner", "{broken")
        // Text that cannot be parsed under the owner's key loads as no snapshot, not as a failure.
        assertNull(repository.load("owner").getOrThrow())
        // The unreadable entry is also deleted from the store.
        assertNull(store.getString("listening.recovery.snapshot.owner"))
        // A blank owner key is rejected as a failure rather than read.
        assertTrue(repository.load(" ").isFailure)
    }

    /**
     * Its sessionId s1 is what the clear calls above match against.
     */
    private val session = ListeningSession(
        ownerAccountKey = "owner",
        generation = 1L,
        sessionId = "s1",
        clawId = "claw",
        clawName = "Agent",
        source = ListeningEntrySource.Workbench,
        startedAtMillis = 1L,
        networkMode = ListeningNetworkMode.Offline,
        recording = ListeningRecordingSnapshot(
            ownerAccountKey = "owner",
            sessionId = "s1",
            nativeRecordingId = "r1",
            generation = 1L,
            localAudioPath = "/a.m4a",
            localAudioBytes = 10L,
        ),
    )

    /**
     * Its owner, task id and generation 1 match the claim calls. The single final segment is
     * compared after the store round trip.
     */
    private val task = ListeningPendingUploadTask(
        taskId = "t1",
        ownerAccountKey = "owner",
        generation = 1L,
        sessionId = "s1",
        recordingId = "r1",
        clawId = "claw",
        clawName = "Agent",
        source = ListeningEntrySource.Workbench,
        networkMode = ListeningNetworkMode.Offline,
        createdAtMillis = 0L,
        sessionStartedAtMillis = 0L,
        localAudioPath = "/a.m4a",
        localAudioBytes = 10L,
        localAudioDurationMillis = 5L,
        segments = listOf(ListeningTranscriptSegment(id = "g1", text = "hi", startedAtMillis = 0L, isFinal = true)),
        markers = emptyList(),
    )
}

/*
 * Checks the retry executor's stop rules. A local IOException is retried until the attempt limit,
 * and a remote attestation rejection ends the run at once. The run helper records each callback
 * and blocks until one of them reports that the run is finished.
 */
package com.bytedance.android.sdk.bdticketguard.util

import com.bytedance.android.sdk.bdticketguard.AttestationRemoteException
import com.bytedance.android.sdk.bdticketguard.AttestationSnapshot
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AttestationRetryTest {
    /**
     * The callback receives the result, the attempt index counted from 0 and a finished flag. The
     * latch is released on the finished callback, and a run that takes more than 5 seconds fails
     * the test.
     */
    private fun run(maxAttempts: Int, task: (Int) -> String): List<Triple<Result<String>, Int, Boolean>> {
        val calls = CopyOnWriteArrayList<Triple<Result<String>, Int, Boolean>>()
        val done = CountDownLatch(1)
        RetryExecutor(0L, maxAttempts, 1L, task) { result, attempt, finished ->
            calls.add(Triple(result, attempt, finished))
            if (finished) done.countDown()
        }.start()
        assertTrue(done.await(5, TimeUnit.SECONDS))
        return calls
    }

    @Test
    fun localFailuresAreRetriedUntilTheLastAttemptButARemoteRejectionEndsAtOnce() {
        // Attempt 0 fails and attempt 1 succeeds. Only the last callback is marked finished, and
        // it carries the success.
        val retried = run(3) { attempt -> if (attempt < 1) throw IOException("offline") else "attested" }
        assertEquals(listOf(0 to false, 1 to true), retried.map { it.second to it.third })
        assertEquals("attested", retried.last().first.getOrNull())

        val exhausted = run(2) { throw IOException("offline") }
        // With two attempts allowed, both fail and the second ends the run with the error.
        assertEquals(listOf(0 to false, 1 to true), exhausted.map { it.second to it.third })

        // A remote rejection gives a single finished callback even though three attempts are
        // allowed.
        val rejected = run(3) { throw AttestationRemoteException(AttestationSnapshot(), 1201, "log-1") }
        assertEquals(1, rejected.size)
        assertTrue(rejected.single().third)
        assertEquals("Attestation failed, error code: 1201, logId: log-1", rejected.single().first.exceptionOrNull()?.message)
    }
}

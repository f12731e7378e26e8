/*
 * Exercises LocalProjectStore with a LocalProjectActor built from two lambdas, one for the online
 * status and one for the reconnect command. A refreshDelay that awaits cancellation stops the
 * polling loop after its first refresh, so runCurrent only runs pending work and never reaches a
 * second poll. backgroundScope cancels the store's coroutines when each test ends.
 */
package com.elroren.feature.localproject

import com.elroren.domain.device.LocalProjectOnlineStatus
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class LocalProjectStoreTest {
    @Test
    fun offlineProjectReconnectsThroughTheCopiedCommandAndRechecksItsStatus() = runTest {
        // The status lambda reads this variable on every call, so changing it later decides what
        // the reconnect check sees.
        var online = LocalProjectOnlineStatus.Offline
        val store = LocalProjectStore(
            backgroundScope, "p1",
            LocalProjectActor({ Result.success(online) }, { id -> Result.success("connect $id") }),
            refreshDelay = { awaitCancellation() },
        )
        // Runs the initial refresh, which reports Offline.
        runCurrent()
        assertTrue(store.state.value.offline)
        assertFalse(store.state.value.initialRefreshing)

        // Executing before the command was copied starts no check.
        store.dispatch(LocalProjectIntent.OpenReconnect)
        runCurrent()
        assertEquals("connect p1", store.state.value.reconnectCommand)
        // The command is loaded but has not been copied, so checkReconnect returns before it
        // starts anything.
        store.dispatch(LocalProjectIntent.ReconnectExecuted)
        assertFalse(store.state.value.checkingConnection)

        store.dispatch(LocalProjectIntent.CommandCopied)
        // This is changed before the execution, so the check's refresh returns Online.
        online = LocalProjectOnlineStatus.Online
        store.dispatch(LocalProjectIntent.ReconnectExecuted)
        runCurrent()
        assertEquals(LocalProjectOnlineStatus.Online, store.state.value.status)
        // The check has finished and its flag has been cleared.
        assertFalse(store.state.value.checkingConnection)
        store.close()
    }

    @Test
    fun aFailedCommandLoadShowsItsMessageAndLeavesNothingToCopy() = runTest {
        // The status call fails with no message, so the status stays at the default null. The
        // command call's message "桥接失败" is used for the error feedback.
        val store = LocalProjectStore(
            backgroundScope, "p1",
            LocalProjectActor({ Result.failure(IllegalStateException()) }, { Result.failure(IllegalStateException("桥接失败")) }),
            refreshDelay = { awaitCancellation() },
        )
        runCurrent()
        assertNull(store.state.value.status)
        assertFalse(store.state.value.initialRefreshing)
        store.dispatch(LocalProjectIntent.OpenReconnect)
        runCurrent()
        // The channel is unlimited, so the error effect waits in it until first() reads it.
        assertEquals(LocalProjectEffect.ShowFeedback(LocalProjectFeedbackKind.Error, "桥接失败"), store.effects.first())
        store.dispatch(LocalProjectIntent.CommandCopied)
        // No command was loaded, so there is nothing to mark as copied.
        assertFalse(store.state.value.commandCopied)
        assertFalse(store.state.value.reconnectCommandLoading)
        store.close()
    }

    @Test
    fun reopeningTheReconnectPanelDuringACheckLetsTheNextCheckRun() = runTest {
        var calls = 0
        // Call 1, the initial refresh, returns Offline. Call 2, the first check, hangs forever.
        // Call 3, the second check, returns Online.
        val store = LocalProjectStore(
            backgroundScope, "p1",
            LocalProjectActor({
                calls += 1
                if (calls == 2) awaitCancellation()
                Result.success(if (calls == 1) LocalProjectOnlineStatus.Offline else LocalProjectOnlineStatus.Online)
            }, { id -> Result.success("connect $id") }),
            refreshDelay = { awaitCancellation() },
        )
        runCurrent()
        store.dispatch(LocalProjectIntent.OpenReconnect)
        runCurrent()
        store.dispatch(LocalProjectIntent.CommandCopied)
        store.dispatch(LocalProjectIntent.ReconnectExecuted)
        runCurrent()

        // The first check hangs; opening the panel again cancels it, and the next check runs.
        store.dispatch(LocalProjectIntent.OpenReconnect)
        // Reopening cancels the hung check and finishes it with a null status, which clears
        // checkingConnection so the next execution is not blocked.
        runCurrent()
        store.dispatch(LocalProjectIntent.CommandCopied)
        store.dispatch(LocalProjectIntent.ReconnectExecuted)
        runCurrent()
        assertEquals(LocalProjectOnlineStatus.Online, store.state.value.status)
        store.close()
    }
}

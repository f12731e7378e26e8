/*
 * Tests that a critical task's failure blocks its dependents in later stages. Each blocked result
 * names the failing root task rather than its direct dependency.
 */
package com.elroren.launcher

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class LaunchTaskExecutorTest {
    @Test
    fun tasksInLaterStagesPointToTheCriticalFailureAtTheRootOfTheChain() = runBlocking {
        val executor = LaunchTaskExecutor(
            listOf(
                LaunchTask("prepare", LaunchStage.IMMEDIATE, critical = true) { error("no disk") },
                LaunchTask("sdk", LaunchStage.AFTER_PRIVACY, dependsOn = setOf("prepare"), critical = true) {},
                LaunchTask("account", LaunchStage.AFTER_ACCOUNT, dependsOn = setOf("sdk")) {},
            ),
        )
        // The IMMEDIATE result is not checked. The executor keeps the recorded failure for the
        // later stages.
        executor.execute(LaunchStage.IMMEDIATE)
        val sdk = executor.execute(LaunchStage.AFTER_PRIVACY).taskResults.single()
        assertEquals(LaunchTaskStatus.BLOCKED_BY_CRITICAL_FAILURE, sdk.status)
        assertEquals("prepare", sdk.blockedByTaskId)
        // The blocked task's result is what the next stage sees.
        val account = executor.execute(LaunchStage.AFTER_ACCOUNT).taskResults.single()
        assertEquals(LaunchTaskStatus.BLOCKED_BY_CRITICAL_FAILURE, account.status)
        assertEquals("prepare", account.blockedByTaskId)
    }
}

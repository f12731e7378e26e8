/*
 * Checks the pure rules of the computer player task screen. Reducing an action on
 * ComputerPlayerTaskActionState returns a result with a new state and an optional mutation, and
 * the tests chain reduce calls through .state to walk the sheet and confirmation flow. They also
 * check that a Computer context becomes an operation only with a run id, and which header actions
 * each task status gets.
 */
package com.elroren.feature.device

import com.elroren.domain.device.ComputerPlayerTaskContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ComputerPlayerTaskRulesTest {
    @Test
    fun terminateNeedsTheConfirmationAndIsSentOnce() {
        // Terminate is chosen from the more sheet, so the sheet has to be opened before
        // SelectTerminate has any effect.
        val confirming = ComputerPlayerTaskActionState()
            .reduce(ComputerPlayerTaskAction.OpenMoreSheet).state
            .reduce(ComputerPlayerTaskAction.SelectTerminate)
        // Selecting terminate only raises the confirmation and sends nothing yet.
        assertNull(confirming.mutation)
        assertTrue(confirming.state.showTerminateConfirmation)

        val confirmed = confirming.state.reduce(ComputerPlayerTaskAction.ConfirmTerminate)
        assertEquals(ComputerPlayerTaskMutation.Terminate, confirmed.mutation)
        // A second ConfirmTerminate on the confirmed state yields no mutation, so a double tap
        // cannot send Terminate twice.
        assertNull(confirmed.state.reduce(ComputerPlayerTaskAction.ConfirmTerminate).mutation)
    }

    @Test
    fun aStaleTakeoverTapAfterTheSheetClosedSendsNothing() {
        val closed = ComputerPlayerTaskActionState()
            .reduce(ComputerPlayerTaskAction.OpenCompleteTakeoverSheet).state
            .reduce(ComputerPlayerTaskAction.DismissActionSheet).state
        // The takeover sheet was opened and then dismissed, so a late tap on its option must
        // produce no mutation.
        assertNull(closed.reduce(ComputerPlayerTaskAction.SelectCompleteTakeover).mutation)
    }

    @Test
    fun computerTasksNeedARunIdAndHeaderActionsFollowTheStatus() {
        // A runId of a single space yields null, so a run id made only of whitespace counts as
        // missing.
        assertNull(ComputerPlayerTaskContext.Computer.toPlayerTaskOperation(runId = " ", action = "terminate"))
        assertEquals(
            ComputerPlayerTaskOperation.Computer("run-1", "resume"),
            ComputerPlayerTaskContext.Computer.toPlayerTaskOperation(runId = "run-1", action = "resume"),
        )
        // A waiting status offers CompleteTakeover and then More, in that order; running offers
        // only Terminate, and a null status offers no actions.
        assertEquals(
            listOf(ComputerPlayerHeaderAction.CompleteTakeover, ComputerPlayerHeaderAction.More),
            computerPlayerHeaderPresentation(ComputerPlayerTaskContext.Computer, "task_WAITING").actions,
        )
        assertEquals(
            listOf(ComputerPlayerHeaderAction.Terminate),
            computerPlayerHeaderPresentation(ComputerPlayerTaskContext.Computer, "running").actions,
        )
        assertTrue(computerPlayerHeaderPresentation(ComputerPlayerTaskContext.Computer, null).actions.isEmpty())
    }
}

/*
 * Checks two tool card handlers against a fake submit function. The fake records each checkpoint,
 * operation and data triple and returns whatever answer holds at the moment of the call.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.coding.CodingChatToolCall
import com.elroren.domain.coding.CodingChatToolStatus
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class BuilderToolCommandTest {
    @Test
    fun toolCardCommandsMarkTheCardOnlyWhenTheSubmitSucceeds() = runTest {
        val sent = mutableListOf<Triple<String, String, String>>()
        // The lambda reads this at call time, so reassigning it below turns the second handler's
        // submit into a failure.
        var answer = Result.success(Unit)
        val submit: suspend (String, String, String) -> Result<Unit> = { checkpoint, operation, data ->
            sent += Triple(checkpoint, operation, data)
            answer
        }
        val tool = CodingChatToolCall(toolName = "bash", status = CodingChatToolStatus.Started, title = "", checkpointId = "cp1")
        val localResult = mutableStateOf<String?>(null)
        val submitting = mutableStateOf<String?>("allow")
        // With a successful submit, the allow handler stores "allow" as the card's local result
        // and clears the submitting marker.
        BuilderTerminalDetailCardAllowSubmit(submit, tool, localResult, submitting)(this)
        assertEquals("allow", localResult.value)
        assertNull(submitting.value)

        answer = Result.failure(IllegalStateException("offline"))
        val skipped = mutableStateOf(false)
        val skipping = mutableStateOf(true)
        BuilderIntegrationCardSkip(submit, "cp2", skipped, skipping).skip()
        // On failure the card is not marked skipped, but its in-progress flag is still cleared.
        assertFalse(skipped.value)
        assertFalse(skipping.value)
        // Both commands went out, each with empty data, in call order.
        assertEquals(listOf(Triple("cp1", "allow", ""), Triple("cp2", "skip", "")), sent)
    }
}

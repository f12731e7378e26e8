/*
 * Outcome of preparing a new-agent submission: either ready to send, or rejected with a message.
 */
package com.elroren.feature.agent

sealed interface NewAgentSubmissionDraft {
    data class Ready(
        val submission: NewAgentCreationSubmission,
    ) : NewAgentSubmissionDraft

    data class Invalid(
        val message: String,
    ) : NewAgentSubmissionDraft
}

package com.elroren.feature.email

import com.elroren.domain.email.EmailSpamPageData

internal suspend fun executeEmailSpamRefresh(
    request: EmailSpamRefreshRequest,
    getSpamPage: suspend (String?) -> Result<EmailSpamPageData>,
    updateState: ((EmailSpamState) -> EmailSpamState) -> Unit,
    technicalReporter: EmailTechnicalReporter = NoopEmailTechnicalReporter,
) {
    val result = getSpamPage(request.clawId)
    updateState { state ->
        val reduced = state.complete(request, result)
        val error = result.exceptionOrNull()
        if (error != null) {
            // Report only failures that were actually applied to the state
            val appliedError = if (reduced !== state) error else null
            if (appliedError != null) {
                technicalReporter.reportFailureSafely(EmailTechnicalOperation.SpamMessages, appliedError)
            }
        }
        reduced
    }
}

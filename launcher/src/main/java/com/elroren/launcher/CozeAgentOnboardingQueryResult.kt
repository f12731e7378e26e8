/*
 * Outcome of parsing an onboarding query: a ready draft or a failure code.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputDraft

sealed interface CozeAgentOnboardingQueryResult {
    data class Success(val draft: InputDraft) : CozeAgentOnboardingQueryResult
    data class Failure(val code: String) : CozeAgentOnboardingQueryResult
}

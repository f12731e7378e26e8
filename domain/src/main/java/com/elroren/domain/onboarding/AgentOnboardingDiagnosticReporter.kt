/*
 * Declares a single-method reporter that can be written as a lambda, plus a reporter that ignores
 * every event.
 */
package com.elroren.domain.onboarding

fun interface AgentOnboardingDiagnosticReporter {
  fun report(event: AgentOnboardingDiagnosticEvent)
}

val noopAgentOnboardingDiagnosticReporter: AgentOnboardingDiagnosticReporter =
    AgentOnboardingDiagnosticReporter { }

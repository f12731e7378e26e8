package com.elroren.domain.onboarding

/**
 * As a fun interface it can be built from a lambda.
 */
fun interface AgentOnboardingDiagnosticReporter {
  fun report(event: AgentOnboardingDiagnosticEvent)
}

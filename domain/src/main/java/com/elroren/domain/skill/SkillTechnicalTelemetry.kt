package com.elroren.domain.skill

// Reporting must never break the caller, so any failure is swallowed.
fun SkillTechnicalReporter.reportSafely(event: SkillTechnicalEvent) {
    // runCatching catches any Throwable, including Errors and cancellation, and ignores the
    // result.
    runCatching { report(event) }
}

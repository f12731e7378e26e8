/*
 * The value passed to PageFailureReporter.report, describing one failure during a given phase.
 */
package com.elroren.ui.components.error

data class PageFailureDiagnostic(
    val scene: String,
    val phase: PageFailurePhase,
    val kind: PageFailureKind,
    val failureId: Long?,
    val hasData: Boolean,
)

/*
 * Lists the three outcomes a recorded transition descriptor can carry.
 */
package com.elroren.ui.architecture.diagnostics

enum class TransitionOutcome {
    APPLIED,
    IGNORED_STALE,
    REJECTED_INVALID
}

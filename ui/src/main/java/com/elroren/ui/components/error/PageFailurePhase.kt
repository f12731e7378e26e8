/*
 * The phase carried by PageFailureDiagnostic, separating exposure from the start of a retry.
 */
package com.elroren.ui.components.error

enum class PageFailurePhase {
    Exposed,
    RetryStarted,
}

/*
 * A reporter that accepts every diagnostic and does nothing with it.
 */
package com.elroren.ui.components.error

internal object NoOpPageFailureReporter : PageFailureReporter {
    override fun report(diagnostic: PageFailureDiagnostic) {
        // Intentionally empty.
    }
}

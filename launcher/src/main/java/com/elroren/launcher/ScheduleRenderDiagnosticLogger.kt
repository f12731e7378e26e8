/*
 * Hands each schedule render diagnostic message to the runtime dependency, acting as a
 * string-taking function.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal class ScheduleRenderDiagnosticLogger(
    private val depend: CozeRuntimeDepend,
) : (String) -> Unit {
    override fun invoke(message: String) {
        depend.logScheduleRenderDiagnostic(
            message,
        )
    }
}

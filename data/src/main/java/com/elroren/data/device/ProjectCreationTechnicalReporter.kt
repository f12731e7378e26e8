/*
 * Callback that receives project creation technical failures; None accepts each one and does
 * nothing.
 */
package com.elroren.data.device

fun interface ProjectCreationTechnicalReporter {
    fun report(failure: ProjectCreationTechnicalFailure)

    companion object {
        val None: ProjectCreationTechnicalReporter = ProjectCreationTechnicalReporter {}
    }
}

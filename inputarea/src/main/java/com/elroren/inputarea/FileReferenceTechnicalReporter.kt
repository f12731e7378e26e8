/*
 * A single-method reporter for file-reference failures, with a no-op default.
 */
package com.elroren.inputarea

fun interface FileReferenceTechnicalReporter {
    fun report(failure: FileReferenceTechnicalFailure)

    companion object {
        // Discards every failure, for callers that must pass a reporter but want nothing recorded.
        val None: FileReferenceTechnicalReporter =
            object : FileReferenceTechnicalReporter {
                override fun report(failure: FileReferenceTechnicalFailure) = Unit
            }
    }
}

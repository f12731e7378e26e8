/*
 * Single-method reporter for technical failures that a lambda can implement, with None as a no-op
 * default.
 */
package com.elroren.feature.coding

fun interface CodingProjectTechnicalReporter {
    fun report(failure: CodingProjectTechnicalFailure)

    companion object {
        // Reporter that ignores every failure
        val None: CodingProjectTechnicalReporter = CodingProjectTechnicalReporter { }
    }
}

/*
 * Single-method callback that receives failure records; None is a reporter that discards every
 * record.
 */
package com.elroren.data.settings

fun interface ContentPreferenceSseTechnicalReporter {
    fun report(failure: ContentPreferenceSseTechnicalFailure)

    companion object {
        val None: ContentPreferenceSseTechnicalReporter =
            ContentPreferenceSseTechnicalReporter {}
    }
}

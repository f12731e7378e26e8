/*
 * Declares a one-method reporter for technical failures, with a None instance that discards every
 * report it gets.
 */
package com.elroren.data.share

/**
 * Narrow technical-only reporter.
 */
fun interface ShareTaskInitializationTechnicalReporter {
    fun report(failure: ShareTaskInitializationTechnicalFailure)

    companion object {
        val None: ShareTaskInitializationTechnicalReporter =
            ShareTaskInitializationTechnicalReporter { }
    }
}

/*
 * Lambda-friendly sink for read failures from the diagnostics wrapper.
 */
package com.elroren.feature.video

fun interface VideoSessionReadTechnicalReporter {
    fun report(failure: VideoSessionReadTechnicalFailure)
}

/*
 * Receives failure reports; loadVideoDataWithDiagnostics ignores any exception that report throws.
 */
package com.elroren.feature.video

fun interface VideoDataLoadTechnicalReporter {
    fun report(failure: VideoDataLoadTechnicalFailure)
}

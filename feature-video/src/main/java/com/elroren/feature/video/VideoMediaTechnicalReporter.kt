/*
 * Single-method callback that receives each VideoMediaTechnicalFailure passed to report.
 */
package com.elroren.feature.video

fun interface VideoMediaTechnicalReporter {
    fun report(failure: VideoMediaTechnicalFailure)
}

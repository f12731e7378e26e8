/*
 * Interface with a single method, so a lambda can serve as the reporter.
 */
package com.elroren.feature.files

fun interface ChatFilesProductTrackingReporter {
    fun report(event: ChatFilesProductTrackingEvent)
}

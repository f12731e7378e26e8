/*
 * A single-method interface, so a lambda can receive each video project creation failure.
 */
package com.elroren.launcher

internal fun interface VideoProjectCreationReporter {
    fun report(failure: VideoProjectCreationFailure)
}

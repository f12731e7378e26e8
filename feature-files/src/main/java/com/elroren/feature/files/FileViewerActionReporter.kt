/*
 * Callback for viewer actions, implementable as a lambda because it has one method.
 */
package com.elroren.feature.files

fun interface FileViewerActionReporter {
    fun report(action: FileViewerActionTrackingValue)
}

/*
 * Callback for share failures, implementable as a lambda because it has one method.
 */
package com.elroren.feature.files

fun interface FileTransferShareFailureReporter {
    fun report(failure: FileTransferShareFailure)
}

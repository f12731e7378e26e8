/*
 * Single-method functional interface, so a lambda can report a type string.
 */
package com.elroren.launcher

internal fun interface ClipboardRecognitionProductReporter {
    fun report(type: String)
}

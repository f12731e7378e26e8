/*
 * Clipboard recognition reporter whose report call discards every type it receives.
 */
package com.elroren.launcher

internal object NoopClipboardRecognitionProductReporter : ClipboardRecognitionProductReporter {
    override fun report(type: String) = Unit
}

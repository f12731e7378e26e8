/*
 * Single-method callback that receives each image preview export failure.
 */
package com.elroren.feature.settings

fun interface ImagePreviewExportReporter {
    fun report(failure: ImagePreviewExportFailure)
}

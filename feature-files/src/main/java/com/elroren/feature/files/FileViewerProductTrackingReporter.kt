/*
 * Callback that receives a tracking event name and its string property map.
 */
package com.elroren.feature.files

fun interface FileViewerProductTrackingReporter {
    fun report(event: String, properties: Map<String, String>)
}

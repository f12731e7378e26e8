/*
 * Turns the tracking reporter into a function value that forwards each input area event name and
 * its properties to onTrackInputArea.
 */
package com.elroren.feature.video

internal class InputAreaTrackingHandler(
    private val productTrackingReporter: VideoProductTrackingReporter,
) : (String, Map<String, String>) -> Unit {
    override fun invoke(name: String, properties: Map<String, String>) =
        onTrackInputArea(productTrackingReporter, name, properties)
}

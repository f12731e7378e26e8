/*
 * Passes an input-area name and its string parameters, together with the stored reporter, to
 * onTrackInputArea each time it is invoked.
 */
package com.elroren.feature.video

private class InputAreaTracker(
    private val productTrackingReporter: VideoProductTrackingReporter,
) {
    operator fun invoke(
        area: String,
        params: Map<String, String>,
    ) {
        onTrackInputArea(
            productTrackingReporter,
            area,
            params,
        )
    }
}

/*
 * Wraps the Throwable caught when the primary video output lookup fails.
 */
package com.elroren.data.video

data class VideoOutputFallbackFailure(
    val error: Throwable
)

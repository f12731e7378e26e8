/*
 * Names the media to play and the start offset, which defaults to zero milliseconds.
 */
package com.elroren.runtime.media

data class CozeMediaPlayRequest(
    val source: CozeMediaSource,
    val startPositionMillis: Long = 0L,
)

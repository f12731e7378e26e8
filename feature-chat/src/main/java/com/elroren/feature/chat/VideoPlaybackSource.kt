/*
 * Normalizes a video playback source by removing leading and trailing whitespace.
 */
package com.elroren.feature.chat

internal fun String.trimVideoPlaybackSource(): String = trim()

/*
 * Describes two ways to draw a media pattern: static dots or a sweep carrying progress.
 */
package com.elroren.feature.chat

sealed interface ChatExecutionMediaPatternPresentation {
    data object StaticDots : ChatExecutionMediaPatternPresentation
    data class Sweep(val progress: Float) : ChatExecutionMediaPatternPresentation
}

/*
 * Lists playback phases published through CozeLottieController.playbackState, where Idle is the
 * starting value.
 */
package com.elroren.ui.components.lottie

public enum class CozeLottiePlaybackState {
  Idle,
  Ready,
  Playing,
  Paused,
  Completed,
}

/*
 * Links callers and a Lottie player in two directions. Public methods become CozeLottieAction
 * values queued on a bounded channel and exposed as the commands flow. The publish methods feed
 * three StateFlows in the other direction. Commands are fire-and-forget, and state values are
 * plain overwrites, so observers see only the latest value.
 */
package com.elroren.ui.components.lottie

import androidx.compose.runtime.Stable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Imperative controller for a [CozeLottie] instance. */
@Stable
public class CozeLottieController {
  private val mutableLoadState = MutableStateFlow<CozeLottieLoadState>(CozeLottieLoadState.Idle)
  private val mutablePlaybackState =
    MutableStateFlow(CozeLottiePlaybackState.Idle)
  private val mutableProgress = MutableStateFlow(0f)
  /**
   * Holds up to 64 pending commands. When the buffer is full, the oldest is dropped, so 65 calls
   * before any collection lose the first.
   */
  private val commandChannel =
    Channel<CozeLottieAction>(
      capacity = 64,
      onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

  /** Most recent resource load state observed by the current Lottie player. */
  public val loadState: StateFlow<CozeLottieLoadState> = mutableLoadState.asStateFlow()
  public val playbackState: StateFlow<CozeLottiePlaybackState> = mutablePlaybackState.asStateFlow()
  public val progress: StateFlow<Float> = mutableProgress.asStateFlow()

  /**
   * receiveAsFlow shares one channel, so with several collectors each command reaches only one of
   * them.
   */
  internal val commands: Flow<CozeLottieAction> = commandChannel.receiveAsFlow()

  public fun play() {
    dispatch(CozeLottieAction.Play)
  }

  public fun pause() {
    dispatch(CozeLottieAction.Pause)
  }

  public fun resume() {
    dispatch(CozeLottieAction.Resume)
  }

  /** Restarts playback from the beginning. */
  public fun restart() {
    dispatch(CozeLottieAction.Restart)
  }

  public fun stop() {
    dispatch(CozeLottieAction.Stop)
  }

  public fun seekTo(progress: Float) {
    // For example, 1.4 becomes 1 and -0.2 becomes 0.
    dispatch(CozeLottieAction.Seek(progress.coerceIn(0f, 1f)))
  }

  private fun dispatch(action: CozeLottieAction) {
    // trySend never suspends. With DROP_OLDEST it succeeds on this never-closed channel, so its
    // result is ignored.
    commandChannel.trySend(action)
  }

  internal fun publishLoadState(state: CozeLottieLoadState) {
    mutableLoadState.value = state
  }

  internal fun publishPlaybackState(state: CozeLottiePlaybackState) {
    mutablePlaybackState.value = state
  }

  internal fun publishProgress(progress: Float) {
    mutableProgress.value = progress
  }
}

/*
 * Lists the commands that CozeLottieController queues on its commands flow.
 */
package com.elroren.ui.components.lottie

internal sealed interface CozeLottieAction {
  data object Play : CozeLottieAction

  data object Pause : CozeLottieAction

  data object Resume : CozeLottieAction

  data object Restart : CozeLottieAction

  data object Stop : CozeLottieAction

  /**
   * seekTo clamps progress to 0..1 before building this.
   */
  data class Seek(val progress: Float) : CozeLottieAction
}

/*
 * Describes the load lifecycle of a Lottie resource, published through
 * CozeLottieController.loadState.
 */
package com.elroren.ui.components.lottie

public sealed interface CozeLottieLoadState {
  public data object Idle : CozeLottieLoadState

  public data object Loading : CozeLottieLoadState

  public data object Ready : CozeLottieLoadState

  /**
   * Carries the failure cause as a Throwable.
   */
  public data class Error(public val cause: Throwable) : CozeLottieLoadState
}

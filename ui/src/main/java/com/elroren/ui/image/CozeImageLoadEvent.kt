package com.elroren.ui.image

/** Lifecycle event emitted by the Coze image loader. */
public sealed interface CozeImageLoadEvent {
  /** Loading has started. Dispatched at most once per request. */
  public data object Started : CozeImageLoadEvent

  /** Loading completed successfully. Dispatched at most once per request. */
  public data class Succeeded(val widthPx: Int? = null, val heightPx: Int? = null) : CozeImageLoadEvent

  /** Loading failed. Dispatched at most once per request. */
  public data class Failed(val error: Throwable) : CozeImageLoadEvent

  /** Loading was cancelled. Dispatched at most once per request. */
  public data object Cancelled : CozeImageLoadEvent

  /** Requested controls that are not supported for this request. */
  public data class PolicyUnsupported(val controls: Set<CozeImageRequestControl>) : CozeImageLoadEvent
}

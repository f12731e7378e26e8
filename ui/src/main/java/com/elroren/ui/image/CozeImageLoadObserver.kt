package com.elroren.ui.image

/**
 * Receives Coze image loading lifecycle events.
 */
public fun interface CozeImageLoadObserver {
  public fun onEvent(event: CozeImageLoadEvent)

  public companion object {
    // No-op observer for callers that do not need lifecycle events.
    public val None: CozeImageLoadObserver = CozeImageLoadObserver {}
  }
}

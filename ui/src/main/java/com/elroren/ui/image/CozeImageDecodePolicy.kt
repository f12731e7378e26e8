package com.elroren.ui.image

/**
 * Decode policy for Coze image rendering.
 */
public sealed interface CozeImageDecodePolicy {
  /** Decode at the image's original size. */
  public data object Original : CozeImageDecodePolicy

  /** Limit decoded dimensions to the given size. */
  public data class AtMost(public val widthPx: Int, public val heightPx: Int) : CozeImageDecodePolicy {
    init {
      // Zero or negative sizes are rejected at construction, so decoders can rely on positive
      // bounds.
      require(widthPx > 0 && heightPx > 0) { "Image decode dimensions must be positive." }
    }
  }
}

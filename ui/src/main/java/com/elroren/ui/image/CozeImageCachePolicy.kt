package com.elroren.ui.image

/**
 * Request cache policy for Coze images.
 */
public enum class CozeImageCachePolicy {
  /** Use image caches for this request. */
  Enabled,

  /** Do not use image caches for this request. */
  Disabled,
}

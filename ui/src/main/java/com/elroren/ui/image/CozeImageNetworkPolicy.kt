package com.elroren.ui.image

/**
 * Network policy for Coze network images.
 */
public enum class CozeImageNetworkPolicy {
  /** Allow network resolution when the requested image is not cached. */
  Allowed,

  /** Load only entries already present in cache. */
  CacheOnly,
}

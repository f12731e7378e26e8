/*
 * Two-value tag that marks a cache's source as Remote or Fallback.
 */
package com.elroren.data.onboarding

internal enum class CacheSource {
    Remote,
    Fallback
}

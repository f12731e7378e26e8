/*
 * Marker for repository types; onClear is an optional hook that does nothing unless overridden.
 */
package com.bytedance.kmp.klay.model

interface KlayRepository {

  fun onClear() {}
}

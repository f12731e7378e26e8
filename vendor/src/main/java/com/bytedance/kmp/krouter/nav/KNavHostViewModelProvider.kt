/*
 * Factory that builds a new KNavHostViewModel on every call.
 */
package com.bytedance.kmp.krouter.nav

internal object KNavHostViewModelProvider : () -> KNavHostViewModel {
  override fun invoke(): KNavHostViewModel {
    return KNavHostViewModel()
  }
}

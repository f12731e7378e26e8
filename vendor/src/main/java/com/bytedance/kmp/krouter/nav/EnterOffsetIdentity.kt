/*
 * Returns the given full width unchanged, used as a horizontal slide offset.
 */
package com.bytedance.kmp.krouter.nav

internal object EnterOffsetIdentity : (Int) -> Int {
  override fun invoke(fullWidth: Int): Int {
    return fullWidth
  }
}

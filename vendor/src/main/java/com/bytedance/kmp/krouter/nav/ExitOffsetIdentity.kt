/*
 * Returns the full width unchanged as the exit slide's target offset.
 */
package com.bytedance.kmp.krouter.nav

internal object ExitOffsetIdentity : (Int) -> Int {
  override fun invoke(fullWidth: Int): Int {
    return fullWidth
  }
}

/*
 * Fun interface, so a lambda can implement the single release method.
 */
package com.elroren.inputarea

fun interface ComposerReplacementLease {
  fun release()
}

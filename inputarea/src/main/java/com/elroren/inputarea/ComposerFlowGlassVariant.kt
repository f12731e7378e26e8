/*
 * Four-value enum whose constants name the glass variants callers can pick.
 */
package com.elroren.inputarea

enum class ComposerFlowGlassVariant {
  Floating,
  Highlight,
  Input,
  Keyboard,
}

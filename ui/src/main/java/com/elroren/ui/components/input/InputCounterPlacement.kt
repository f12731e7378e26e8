/*
 * A plain enum with two constants and no fields or behaviour.
 */
package com.elroren.ui.components.input

/**
 * 计数文案在输入框内或外层下方。
 */
public enum class InputCounterPlacement {
  Inline,
  Below,
}

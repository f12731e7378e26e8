/*
 * Two style constants; the enum itself holds no colours or borders.
 */
package com.elroren.ui.components.input

/** 输入框样式：默认或填充。 */
public enum class InputVariant {
  Default,
  Filled,
}

/*
 * Two size constants that carry no dimension values themselves.
 */
package com.elroren.ui.components.input

/** 输入框尺寸。 */
public enum class InputSize {
  Md,
  Lg,
}

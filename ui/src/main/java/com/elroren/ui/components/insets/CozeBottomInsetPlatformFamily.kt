/*
 * Two constants naming families of bottom-inset behaviour; the enum carries no values.
 */
package com.elroren.ui.components.insets

public enum class CozeBottomInsetPlatformFamily {
  Ios,
  SystemInset,
}

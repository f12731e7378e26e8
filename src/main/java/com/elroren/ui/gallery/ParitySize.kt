/*
 * Pairs a text label with a ButtonSize, visible only inside this module.
 */
package com.elroren.ui.gallery

import com.elroren.ui.components.button.ButtonSize

internal data class ParitySize(
  val label: String,
  val size: ButtonSize,
)

/*
 * Pairs a text label with a ButtonVariant; equality and copy cover both fields.
 */
package com.elroren.ui.gallery

import com.elroren.ui.components.button.ButtonVariant

internal data class ParityVariant(
  val label: String,
  val variant: ButtonVariant,
)

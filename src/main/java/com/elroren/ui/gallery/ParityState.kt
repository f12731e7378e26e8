/*
 * Holds an id and a label; equality compares both strings.
 */
package com.elroren.ui.gallery

internal data class ParityState(
  val id: String,
  val label: String,
)

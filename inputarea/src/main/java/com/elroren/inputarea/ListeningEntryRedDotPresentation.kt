/*
 * Holds whether the red dot shows on the trigger and the tile.
 */
package com.elroren.inputarea

data class ListeningEntryRedDotPresentation(
  val triggerVisible: Boolean,
  val tileVisible: Boolean
)

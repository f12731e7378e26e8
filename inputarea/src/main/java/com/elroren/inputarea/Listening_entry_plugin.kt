/*
 * Hides the trigger's red dot while the add panel is open, while the tile keeps showing it.
 */
package com.elroren.inputarea

internal fun resolveListeningEntryRedDotPresentation(
  redDotVisible: Boolean,
  addPanelOpen: Boolean
): ListeningEntryRedDotPresentation {
  return ListeningEntryRedDotPresentation(
    triggerVisible = redDotVisible && !addPanelOpen,
    tileVisible = redDotVisible
  )
}

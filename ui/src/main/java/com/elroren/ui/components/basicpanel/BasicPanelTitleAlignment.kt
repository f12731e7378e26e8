/*
 * Lists the two horizontal placements a panel title can take.
 */
package com.elroren.ui.components.basicpanel

enum class BasicPanelTitleAlignment {
  Start,
  Center,
}

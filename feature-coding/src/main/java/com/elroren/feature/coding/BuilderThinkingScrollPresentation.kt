/*
 * Two flags telling whether to show the top and bottom fade edges.
 */
package com.elroren.feature.coding

data class BuilderThinkingScrollPresentation(val showTopFade: Boolean, val showBottomFade: Boolean)

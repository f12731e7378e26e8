package com.elroren.ui.components.basicpanel

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.setAccessibilityClassName

/**
 * Accessibility services see the panel as an Android AlertDialog class.
 */
internal fun SemanticsPropertyReceiver.applyBasicPanelPlatformDialogSemantics() {
  setAccessibilityClassName("android.app.AlertDialog")
}

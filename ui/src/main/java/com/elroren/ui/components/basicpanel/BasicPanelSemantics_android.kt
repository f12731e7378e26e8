package com.elroren.ui.components.basicpanel

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * The class name accessibility services are told. Compose 1.7 has no setter for it, so the panel
 * keeps it in its semantics under this key.
 */
internal val BasicPanelAccessibilityClassName = SemanticsPropertyKey<String>("AccessibilityClassName")

/**
 * Accessibility services see the panel as an Android AlertDialog class.
 */
internal fun SemanticsPropertyReceiver.applyBasicPanelPlatformDialogSemantics() {
  this[BasicPanelAccessibilityClassName] = "android.app.AlertDialog"
}

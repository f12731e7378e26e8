/*
 * Supplies a fixed dialog button label through CozeButtonText, taking no parameters.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

@Composable
private fun TeamSeatDetailsDialogButtonText() {
    CozeButtonText(text = "\u6211\u77E5\u9053\u4E86")
}

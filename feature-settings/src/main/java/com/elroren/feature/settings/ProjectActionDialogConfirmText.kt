/*
 * Renders a dialog's confirm label in the danger colour; the RowScope argument is accepted but not
 * used.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class ProjectActionDialogConfirmText(
    private val confirmText: String,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text = confirmText, color = SettingsDangerText)
    }
}

/*
 * Shows a one-line placeholder under a text field's inner content while the held value is blank.
 * The Box stacks the placeholder first and the field on top, both aligned to the start edge and
 * centred vertically.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.ui.theme.CozeTokens

private class CodingImportInputContent(
    private val value: String,
    private val placeholder: String,
) {
    @Composable
    fun Content(innerTextField: @Composable () -> Unit) {
        Box(contentAlignment = Alignment.CenterStart) {
            // Placeholder is drawn underneath the text field while it is blank.
            if (value.isBlank()) {
                // A value of only spaces counts as blank, so the placeholder still shows behind
                // them; a long placeholder is cut to one line with an ellipsis.
                Text(
                    text = placeholder,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Called after the placeholder so the field draws above it in the Box.
            innerTextField()
        }
    }
}

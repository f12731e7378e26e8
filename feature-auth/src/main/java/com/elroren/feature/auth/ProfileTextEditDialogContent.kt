/*
 * Renders a single-line text edit dialog with a title, an input, a supporting message, and cancel
 * and save buttons side by side. Typed text goes into the caller's value state. The supporting
 * text, its error flag, canSave, validationError and saveValue are all read from editState rather
 * than computed here. Save checks validationError locally and only then calls onSave with
 * saveValue and a callback that writes any failure into errorText.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * isSaving is a plain Boolean captured at construction, so the buttons show a new saving state
 * only when a new instance is created with it.
 */
internal class ProfileTextEditDialogContent(
    private val title: String,
    private val value: MutableState<String>,
    private val errorText: MutableState<String?>,
    private val maxLength: Int,
    private val editState: UserInfoTextEditState,
    private val isSaving: Boolean,
    private val onDismiss: () -> Unit,
    private val onSave: (String, (String) -> Unit) -> Unit
) {
    @Composable
    fun invoke() {
        val spacing = UserInfoSpacing
        val typography = UserInfoTypography
        Column(
            modifier = Modifier.padding(spacing.s5),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = PrimaryText,
                style = typography.lg18Medium
            )
            // Every keystroke overwrites errorText, so an earlier validation or save error is
            // replaced as soon as the user edits.
            UserInfoInput(
                value = value.value,
                onValueChange = {
                    value.value = it
                    errorText.value = ""
                },
                enabled = true,
                singleLine = true,
                maxLength = maxLength
            )
            Text(
                text = editState.supportingText,
                color = if (editState.supportingTextIsError) {
                    UserInfoErrorText
                } else {
                    SecondaryText
                },
                style = typography.xs12
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel is disabled while saving; both buttons take weight 1f, so they split the
                // row evenly.
                UserInfoButton(
                    variant = UserInfoButtonVariant.Secondary,
                    size = UserInfoButtonSize.Default,
                    enabled = !isSaving,
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    content = { Text("取消") }
                )
                UserInfoButton(
                    size = UserInfoButtonSize.Default,
                    loading = isSaving,
                    enabled = editState.canSave,
                    onClick = {
                        // Local validation first; errors from saving come back through the callback
                        val validationError = editState.validationError
                        if (validationError != null) {
                            // When validation fails, onSave is not called, so nothing is sent
                            // until editState reports no error.
                            errorText.value = validationError
                        } else {
                            onSave(editState.saveValue) { errorText.value = it }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    content = { Text("保存") }
                )
            }
        }
    }
}

/*
 * Draws the small ghost-style storage expansion button used inside the storage dialog.
 */
package com.elroren.feature.files

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import com.elroren.ui.theme.CozeTokens

/**
 * 存储空间弹窗的「存储扩容」按钮：先调用 [onDismiss]，再执行 [onManageStorageExpansion]。
 */
internal class StorageDialogButton(
    private val onDismiss: () -> Unit,
    private val onManageStorageExpansion: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The click issues the dismiss request first and only then starts the expansion action.
        // Reversing the two calls would start expansion while the dialog is still asked to stay
        // open.
        CozeButton(
            variant = ButtonVariant.Ghost,
            size = ButtonSize.Tiny,
            onClick = {
                onDismiss()
                onManageStorageExpansion()
            },
        ) { Text(text = "存储扩容", style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium)) }
    }
}

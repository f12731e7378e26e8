/*
 * Builds the permission section of common settings as a composable column lambda: one chevron row
 * for each system permission item, then the clipboard switch. A row whose item has a non-blank
 * confirm message stores that item in confirmPermissionState for the caller to act on, and other
 * rows call onOpenSystemSettings with the item's target.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.domain.settings.SystemSettingsTarget
import com.elroren.ui.theme.CozeTheme

internal class CommonSettingsPermissionItems(
    private val clipboardEnabled: Boolean,
    private val onClipboardEnabledChange: (Boolean) -> Unit,
    private val clipboardSettingLoaded: Boolean,
    private val onOpenSystemSettings: (SystemSettingsTarget) -> Unit,
    private val confirmPermissionState: MutableState<SystemPermissionItem?>,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        with(scope) {
            systemPermissionItems().forEach { item ->
                SettingsListItem(
                    title = item.title,
                    showChevron = true,
                    onClick = remember(item, onOpenSystemSettings) {
                        {
                            // A blank or empty confirmMessage skips confirmation, so only items
                            // with real text go through the shared confirmation state instead of
                            // opening settings at once.
                            if (item.confirmMessage.isNotBlank()) {
                                confirmPermissionState.value = item
                            } else {
                                onOpenSystemSettings(item.target)
                            }
                        }
                    },
                )
            }
            // The switch stays disabled while clipboardSettingLoaded is false, and toggles are
            // passed straight to onClipboardEnabledChange with no local state.
            SettingsSwitchItem(
                title = "剪贴板读取权限",
                checked = clipboardEnabled,
                onCheckedChange = onClipboardEnabledChange,
                switchColor = CozeTheme.colorScheme.transGreen100,
                showDividerBelow = false,
                enabled = clipboardSettingLoaded,
            )
        }
    }
}

/*
 * Renders the unregister row of the account security list. A private holder carries the checking
 * flag and the click callback, and the public ColumnScope extension calls the holder's row
 * composable through with.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

private class AccountSecurityUnregisterItem(
    private val unregisterChecking: Boolean,
    private val onOpenUnregister: () -> Unit,
) {
    @Composable
    fun ColumnScope.UnregisterItem() {
        // While a check runs, the title and the accessibility description both switch to their
        // checking variants, but the row keeps the same click callback.
        val unregisterTitle = if (unregisterChecking) "校验中..." else "注销账号"
        SettingsListItem(
            title = unregisterTitle,
            onClick = onOpenUnregister,
            showChevron = false,
            textColor = SettingsDangerText,
            contentDescription = if (unregisterChecking) "注销账号，校验中" else "注销账号",
            testTag = "settings-account-security-unregister-entry",
        )
    }
}

/** The account security list's rows: the unregister entry. */
@Composable
internal fun ColumnScope.AccountSecurityContentItems(
    unregisterChecking: Boolean,
    onOpenUnregister: () -> Unit,
) {
    with(AccountSecurityUnregisterItem(unregisterChecking, onOpenUnregister)) { UnregisterItem() }
}

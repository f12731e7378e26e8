/*
 * Renders the organization logout button as a list item; a tap only sets the shared alert-open
 * flag to true.
 */
package com.elroren.feature.enterprise

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun LazyItemScope.LogoutAlertItem(
    logoutAlertOpen: MutableState<Boolean>,
) {
    OrganizationLogoutButton(
        onClick = { logoutAlertOpen.value = true },
    )
}

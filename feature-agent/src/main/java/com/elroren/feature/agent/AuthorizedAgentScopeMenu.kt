/*
 * Fills a dropdown column with one scope choice per option for one agent, then a final revoke
 * entry. Every entry first closes the menu through the shared menuOpen state and then reports the
 * choice to onScopeSelect. Revoke uses the same callback, passing a null scope.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.elroren.domain.device.AuthorizedFolderAgent
import com.elroren.domain.device.AuthorizedFolderPermissionScope

/** Dropdown entries: one item per scope option, followed by a revoke item. */
@Composable
internal fun ColumnScope.AuthorizedAgentScopeMenu(
    icons: AuthorizedFoldersIcons,
    agent: AuthorizedFolderAgent,
    onScopeSelect: (AuthorizedFolderAgent, AuthorizedFolderPermissionScope?) -> Unit,
    menuOpen: MutableState<Boolean>,
) {
    // Entries follow the declaration order of ScopeOption, and an entry is checked when its mapped
    // scope equals the agent's current scope.
    ScopeOption.entries.forEach { option ->
        val scope = option.toPermissionScope()
        ScopeDropdownItem(
            icons = icons,
            text = option.label,
            color = AuthorizedFoldersPrimaryText,
            checked = agent.scope == scope,
            onClick = {
                menuOpen.value = false
                onScopeSelect(agent, scope)
            },
        )
        // A divider follows every option, including the last, so one divider also sits between the
        // options and revoke.
        Divider(color = AuthorizedFoldersBorderColor)
    }
    // Revoke is never shown as checked and uses the danger text colour.
    ScopeDropdownItem(
        icons = icons,
        text = "取消授权",
        color = AuthorizedFoldersDangerText,
        checked = false,
        onClick = {
            menuOpen.value = false
            onScopeSelect(agent, null)
        },
    )
}

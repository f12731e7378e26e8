/*
 * Builds the rows of the header's scope dropdown inside a column scope. On click, each row first
 * closes the menu and then reports the chosen scope. Each row carries a test tag and button
 * semantics that mark whether it is the current scope. Its visible content is drawn by
 * ExtensionHeaderScopeItem.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.elroren.domain.extension.ExtensionScope
import com.elroren.ui.components.foundation.CozeDropdownMenuItem

/** Content of the header's scope dropdown: one item per available scope, separated by dividers. */
@Composable
private fun ColumnScope.ExtensionHeaderScopeMenu(
    availableScopes: List<ExtensionScope>,
    scope: ExtensionScope,
    capability: ExtensionCapability,
    onScopeChange: (ExtensionScope) -> Unit,
    scopeMenuExpanded: MutableState<Boolean>,
    icons: ExtensionStoreIcons,
) {
    // Rows follow the order of availableScopes, and an empty list draws nothing.
    availableScopes.forEachIndexed { index, itemScope ->
        CozeDropdownMenuItem(
            onClick = {
                scopeMenuExpanded.value = false
                onScopeChange(itemScope)
            },
            modifier = Modifier
                .height(44.dp)
                .testTag(ExtensionStoreTestTags.searchScopeOption(itemScope))
                .semantics {
                    role = Role.Button
                    // Marked selected only when the row's scope equals the current scope.
                    selected = itemScope == scope
                    // Joins the row's search label with the capability's label for the Market
                    // scope, whichever scope the row stands for.
                    contentDescription = "${itemScope.searchLabel()}${capability.label(ExtensionScope.Market)}范围"
                },
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
        ) {
            ExtensionHeaderScopeItem(
                scope = itemScope,
                selectedScope = scope,
                icons = icons,
            )
        }
        // Dividers go only between rows: with three scopes, dividers follow indexes 0 and 1 but
        // not index 2.
        if (index < availableScopes.lastIndex) {
            Divider(color = ExtensionTheme.border, thickness = 0.5.dp)
        }
    }
}

/*
 * Wraps the Material DropdownMenu and DropdownMenuItem. The menu reports its expanded flag to
 * CozeInteractionGateEffect and then passes every argument through unchanged. The item fills its
 * row in a fixed order: leading icon, a weighted text slot, the content lambda, then the trailing
 * icon.
 */
package com.elroren.ui.components.foundation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

@Composable
fun CozeDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset.Zero,
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit,
) {
    // Runs on every composition whether or not the menu is expanded, passing the current flag
    // under the "dropdown-menu" tag.
    CozeInteractionGateEffect("dropdown-menu", expanded)

    // By default the popup is focusable.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        offset = offset,
        properties = properties,
        content = content,
    )
}

/**
 * One row of a CozeDropdownMenu: its [text] (or [content]) between an optional leading and
 * trailing icon; a tap runs [onClick].
 */
@Composable
fun CozeDropdownMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = MenuDefaults.DropdownMenuItemContentPadding,
    content: @Composable RowScope.() -> Unit = {},
) {
    DropdownMenuItem(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        contentPadding = contentPadding,
    ) {
        // The 8dp gap is added only when an icon is present, so a row without icons has no leading
        // space.
        if (leadingIcon != null) {
            leadingIcon()
            Spacer(Modifier.width(8.dp))
        }
        // The weight gives this Box all leftover width, which pushes content and the trailing icon
        // to the end; the Box takes that space even when text is null.
        Box(modifier = Modifier.weight(1f)) { text?.invoke() }
        // Content follows the text slot and defaults to nothing.
        content()
        if (trailingIcon != null) {
            Spacer(Modifier.width(8.dp))
            trailingIcon()
        }
    }
}

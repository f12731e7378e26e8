/*
 * Provides a compact tag container: a row 20dp high and at most 180dp wide, with 3dp horizontal
 * padding and 3dp gaps between children. Click handling is added only when a handler is given. The
 * row sets a shared theme content color and a 14sp text style for an optional leading icon and the
 * caller's content.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.tagwrapper

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.theme.CozeTheme

@Composable
fun TagWrapper(
    modifier: Modifier = Modifier,
    icon: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = modifier
            .height(20.dp)
            .widthIn(max = 180.dp)
            .let {
                // Clickable comes before padding in the chain, so the click area includes the 3dp
                // side padding. With a null onClick the modifier is passed on unchanged, so the
                // tag gets no click behavior.
                if (onClick != null) {
                    it.clickable(onClick = onClick)
                } else {
                    it
                }
            }
            .padding(horizontal = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icons inherit this content color by default, so callers can still override it, as the
        // page element tag does with its own tint.
        CompositionLocalProvider(
            LocalContentColor provides CozeTheme.colorScheme.text2
        ) {
            // A 20sp line height matches the 20dp row height at a font scale of 1.
            ProvideTextStyle(
                TextStyle(
                    color = CozeTheme.colorScheme.text2,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            ) {
                // The icon is emitted first so it sits to the left of the content.
                icon?.invoke()
                content()
            }
        }
    }
}

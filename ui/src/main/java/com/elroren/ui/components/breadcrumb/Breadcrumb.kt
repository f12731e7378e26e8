/*
 * Renders a horizontal trail of text labels from a list of items, styling the final label as the
 * current position and making each earlier label tappable. Labels and separators share one Row
 * that scrolls sideways when the trail is wider than its space, and a caller may pass its own
 * separator content.
 */
package com.elroren.ui.components.breadcrumb

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * Default separator: a 16dp chevron icon tinted with the theme's text3 color, marked decorative by
 * its null content description.
 */
@Composable
private fun DefaultSeparator() {
    Icon(
        imageVector = CozeIcons.chevronRight,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = CozeTheme.colorScheme.text3,
    )
}

/**
 * Breadcrumb component.
 */
@Composable
fun CozeBreadcrumb(
    items: List<BreadcrumbItem>,
    modifier: Modifier = Modifier,
    separator: @Composable () -> Unit = { DefaultSeparator() },
) {
    // Scrolling is added to the caller's modifier, so a long trail scrolls instead of squeezing
    // labels; an empty list yields an empty Row.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        items.forEachIndexed { index, item ->
            val isLast = index == items.lastIndex
            Text(
                text = item.label,
                style = MaterialTheme.typography.body2,
                color = if (isLast) {
                    MaterialTheme.colors.onBackground
                } else {
                    CozeTheme.colorScheme.text3
                },
                fontWeight = if (isLast) FontWeight.Medium else null,
                maxLines = 1,
                modifier = if (!isLast) {
                    // Earlier labels stay clickable even when onClick is null; the click then does
                    // nothing.
                    Modifier.clickable { item.onClick?.invoke() }
                } else {
                    Modifier
                },
            )
            // Separators go only between labels, so three items produce two separators.
            if (index != items.lastIndex) {
                Row(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    separator()
                }
            }
        }
    }
}

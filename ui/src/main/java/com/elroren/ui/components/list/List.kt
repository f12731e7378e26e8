/*
 * Provides two list composables in the app's Coze styling. CozeList is a full-width column on the
 * theme background that hosts its children. CozeListItem builds one row: an optional 20dp icon, a
 * title with an optional subtitle, and a trailing control chosen by ListItemType. Taps go either
 * to the item's onClick or to action.onClick, depending on the type. The row can end with a
 * divider whose start inset follows ListLines.
 */
package com.elroren.ui.components.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme

/**
 * Places the content lambda's children top to bottom in a column that fills the available width
 * and paints MaterialTheme's background behind them.
 */
@Composable
fun CozeList(
    modifier: Modifier = Modifier,
    lines: ListLines? = ListLines.Inset,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background)
    ) {
        content()
    }
}

@Composable
@Suppress("UNUSED_PARAMETER")
fun CozeListItem(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    type: ListItemType = ListItemType.Default,
    action: ListItemAction = ListItemAction(),
    icon: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    showDivider: Boolean = false,
    lines: ListLines? = ListLines.Inset
) {
    // The row reacts to taps only when it is enabled and either has an onClick or is one of the
    // Arrow, TextArrow, Check, Button or DangerButton types. For example, a Check item with
    // onClick = null is still clickable, while a Switch or Default item is clickable only when
    // onClick is given.
    val clickable = enabled && (onClick != null || type == ListItemType.Arrow || 
                   type == ListItemType.TextArrow || type == ListItemType.Check || 
                   type == ListItemType.Button || type == ListItemType.DangerButton)
    
    val modifierWithClick = if (clickable) {
        val interactionSource = remember { MutableInteractionSource() }
        // The lambda is remembered with type, action and onClick as keys, so any change to these
        // builds a new handler. Check, Button and DangerButton route the tap to action.onClick.
        // Every other type routes it to the item's own onClick.
        val onClickFinal: () -> Unit = remember(type, action, onClick) {
            {
                when (type) {
                    ListItemType.Check -> action.onClick?.invoke()
                    ListItemType.Button -> action.onClick?.invoke()
                    ListItemType.DangerButton -> action.onClick?.invoke()
                    else -> onClick?.invoke()
                }
            }
        }
        // Passing indication = null means the row shows no ripple or press highlight when tapped.
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClickFinal
        )
    } else {
        Modifier
    }
    
    // A disabled item is drawn at 40% opacity. When disabled, modifierWithClick is the plain
    // Modifier, so the item also ignores taps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background)
            .alpha(if (enabled) 1f else 0.4f)
            .then(modifierWithClick)
    ) {
        // The row is at least 48dp tall. Its 16dp horizontal padding is the same value the Inset
        // divider uses for its start offset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon
            if (icon != null) {
                // The icon is centred in a fixed 20dp box with a 12dp gap after it, so titles line
                // up across items that use icons of different sizes.
                Box(
                    modifier = Modifier.size(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    icon()
                }
                Spacer(modifier = Modifier.width(12.dp))
            }
            
            // Title and Subtitle
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = title,
                    color = CozeTheme.colorScheme.text1,
                    fontSize = CozeTextSize.base,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (subtitle != null) {
                    // The subtitle can wrap to two lines, while the title is cut to one line with
                    // an ellipsis.
                    Text(
                        text = subtitle,
                        color = CozeTheme.colorScheme.text3,
                        fontSize = CozeTextSize.sm,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }
            
            // Action
            when (type) {
                ListItemType.Default -> {
                    // 无操作区域，只显示标题和描述
                }
                ListItemType.Arrow -> {
                    Icon(
                        imageVector = CozeIcons.chevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = CozeTheme.colorScheme.text3
                    )
                }
                // The label and its 4dp gap appear only when action.text is not empty. Otherwise
                // only the chevron is shown.
                ListItemType.TextArrow -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (action.text.isNotEmpty()) {
                            Text(
                                text = action.text,
                                color = CozeTheme.colorScheme.text3,
                                fontSize = CozeTextSize.sm
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                        }
                        Icon(
                            imageVector = CozeIcons.chevronRight,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = CozeTheme.colorScheme.text3
                        )
                    }
                }
                ListItemType.Check -> {
                    // When action.checked is false nothing is drawn here, so the title column
                    // fills the freed width.
                    if (action.checked) {
                        Icon(
                            imageVector = CozeIcons.check,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = CozeTheme.colorScheme.text1
                        )
                    }
                }
                // The label has its own clickable, which also honours enabled and calls
                // action.onClick. Because the whole row already routes Button taps to
                // action.onClick, tapping the label or the rest of the row triggers the same
                // callback.
                ListItemType.Button -> {
                    val buttonInteractionSource = remember { MutableInteractionSource() }
                    // Keyed on action, so a new ListItemAction instance yields a fresh handler.
                    val buttonOnClick: () -> Unit = remember(action) {
                        {
                            action.onClick?.invoke()
                        }
                    }
                    Text(
                        text = action.text,
                        modifier = Modifier.clickable(
                            interactionSource = buttonInteractionSource,
                            indication = null,
                            enabled = enabled,
                            onClick = buttonOnClick
                        ),
                        color = CozeTheme.colorScheme.brand3,
                        fontSize = CozeTextSize.sm,
                        fontWeight = FontWeight.Medium
                    )
                }
                // Works the same way as Button, but the label uses MaterialTheme's error colour
                // instead of the brand colour.
                ListItemType.DangerButton -> {
                    val dangerButtonInteractionSource = remember { MutableInteractionSource() }
                    val dangerButtonOnClick: () -> Unit = remember(action) {
                        {
                            action.onClick?.invoke()
                        }
                    }
                    Text(
                        text = action.text,
                        modifier = Modifier.clickable(
                            interactionSource = dangerButtonInteractionSource,
                            indication = null,
                            enabled = enabled,
                            onClick = dangerButtonOnClick
                        ),
                        color = MaterialTheme.colors.error,
                        fontSize = CozeTextSize.sm,
                        fontWeight = FontWeight.Medium
                    )
                }
                // The switch's state and change callback come from action, not from the item's
                // onClick. A row tap, when onClick is given, calls onClick and does not toggle the
                // switch.
                ListItemType.Switch -> {
                    CozeSwitch(
                        checked = action.switchChecked,
                        onCheckedChange = action.onSwitchChange,
                        enabled = enabled
                    )
                }
            }
        }
        
        // Divider
        if (showDivider && lines != ListLines.None) {
            // The divider is drawn only when showDivider is set and lines is not None. Inset
            // starts it 16dp in, and any other value, including null, starts it at 0dp. For
            // example, lines = null with showDivider = true gives a full-width 0.5dp line.
            Divider(
                modifier = Modifier.padding(start = if (lines == ListLines.Inset) 16.dp else 0.dp),
                color = CozeTheme.colorScheme.border2,
                thickness = 0.5.dp
            )
        }
    }
}

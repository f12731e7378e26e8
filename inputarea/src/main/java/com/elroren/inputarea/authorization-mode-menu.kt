/*
 * Builds and draws the menu for choosing a local agent authorization mode.
 * createAuthorizationMenuItems pairs each option with display metadata from
 * resolveAuthorizationModeMeta and marks the option whose mode equals the current one.
 * AuthorizationModeMenu then renders each item as a clickable row and reports the chosen mode
 * through onSelect.
 */
package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

internal fun createAuthorizationMenuItems(
    family: LocalAgentAuthorizationFamily,
    menuOptions: List<AuthorizationModeOption>,
    mode: LocalAgentAuthorizationMode,
    showCodexIcons: Boolean
): List<AuthorizationModeMenuItem> {
    // Output order follows menuOptions. The key comes from option.mode.value, so two options with
    // the same mode share a key, and every option whose mode equals mode is checked, not just the
    // first. showCodexIcons is copied to every item.
    return menuOptions.map { option ->
        AuthorizationModeMenuItem(
            key = option.mode.value,
            option = option,
            meta = resolveAuthorizationModeMeta(family, option),
            checked = option.mode == mode,
            showIcon = showCodexIcons
        )
    }
}

@Composable
internal fun AuthorizationModeMenu(
    family: LocalAgentAuthorizationFamily,
    items: List<AuthorizationModeMenuItem>,
    onSelect: (LocalAgentAuthorizationMode) -> Unit
) {
    // The width is fixed by family: 227dp for Claude and 206dp for every other family, so long
    // labels must fit within it.
    Surface(
        modifier = Modifier.width(if (family == LocalAgentAuthorizationFamily.Claude) 227.dp else 206.dp),
        shape = RoundedCornerShape(12.dp),
        color = CozeTheme.colorScheme.bg1,
        elevation = 8.dp
    ) {
        Column(
            modifier = Modifier.padding(vertical = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows are laid out in list order at a fixed 48dp height. clickable comes before
            // padding, so the whole row, including its 12dp side margins, is the touch target. A
            // click reports the item's mode and does not check whether it is already selected.
            items.forEach { item ->
                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .clickable { onSelect(item.option.mode) }
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When shown, the 24dp icon box plus the 8dp spacer push the label 32dp to the
                    // right. Without icons, labels start at the row padding.
                    if (item.showIcon) {
                        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                            // Both the mode and the option's own icon go to resolveModeIcon.
                            // Dangerous modes tint the icon orange3 to match the label.
                            Icon(
                                imageVector = resolveModeIcon(item.option.mode, item.meta.icon),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = if (item.meta.dangerous) {
                                    CozeTheme.colorScheme.orange3
                                } else {
                                    CozeTheme.colorScheme.text1
                                }
                            )
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // weight(1f) lets the label take all the width left over, which pins the check
                    // mark to the row's end edge.
                    Text(
                        text = item.meta.label,
                        modifier = Modifier.weight(1f),
                        color = if (item.meta.dangerous) {
                            CozeTheme.colorScheme.orange3
                        } else {
                            CozeTheme.colorScheme.text1
                        },
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp
                    )
                    // No space is reserved for the check mark on unchecked rows. Because the label
                    // is weighted, it simply grows to fill that width.
                    if (item.checked) {
                        Icon(
                            imageVector = CozeIcons.check,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = CozeTheme.colorScheme.brand3
                        )
                    }
                }
            }
        }
    }
}

/*
 * Builds a menu row for one ExtensionScope option. The option's label fills the row, and a check
 * icon follows when the option equals the selected scope. ExtensionHeaderScopeItem remembers one
 * row object for each combination of scope, selectedScope and icons, and calls it straight away. A
 * new row object is made only when one of those inputs changes.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionScope
import com.elroren.ui.theme.CozeTokens

private class ExtensionStoreOptionRow(
    private val option: ExtensionScope,
    private val scope: ExtensionScope,
    private val icons: ExtensionStoreIcons
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the label all the width the check icon leaves, which keeps the check
            // at the right end.
            Text(
                text = option.searchLabel(),
                modifier = Modifier.weight(1f),
                color = ExtensionTheme.primaryText,
                style = CozeTokens.Typography.base16
            )
            // Uses ExtensionScope equality against the selected scope. When the option is not
            // selected there is no icon, so the label spans the whole row.
            if (option == this@ExtensionStoreOptionRow.scope) {
                Icon(
                    imageVector = icons.check,
                    contentDescription = "已选择",
                    modifier = Modifier.size(20.dp),
                    tint = ExtensionTheme.primaryText
                )
            }
        }
    }
}

/** One entry of the header's scope menu: the scope's label, checked when it is the selected one. */
@Composable
internal fun ExtensionHeaderScopeItem(
    scope: ExtensionScope,
    selectedScope: ExtensionScope,
    icons: ExtensionStoreIcons,
) {
    // The names shift here: scope becomes the row's option, and selectedScope becomes the value
    // compared for the check.
    remember(scope, selectedScope, icons) { ExtensionStoreOptionRow(scope, selectedScope, icons) }()
}

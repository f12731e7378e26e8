/*
 * On Android the top scrim draws nothing and the bottom-inset modifier returns its receiver
 * unchanged; only the 14 dp top inset carries a value.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val atMembersPanelTopInset = 14.dp

@Composable
internal fun AtMembersPanelTopScrim(
    modifier: Modifier,
    onDismiss: () -> Unit,
) = Unit

@Composable
internal fun Modifier.atMembersPanelCustomTabBottomInset(): Modifier {
    return this
}

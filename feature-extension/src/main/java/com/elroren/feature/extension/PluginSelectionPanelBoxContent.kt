/*
 * Shows a fixed-height bottom panel inside a constraints box, sized from the box's max height
 * minus the status bar inset, and passes dismissal and back presses to the caller's callbacks.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun BoxWithConstraintsScope.PluginSelectionPanelBoxContent(
    visible: Boolean,
    onDismiss: () -> Unit,
    onBackRequest: () -> Unit,
    panelContent: @Composable () -> Unit
) {
    val density = LocalDensity.current
    // getTop returns pixels, so the value is converted to dp below before it is combined with the
    // box's dp height.
    val statusBarTopPx = with(density) { WindowInsets.statusBars.getTop(density) }
    val statusBarTopDp = with(density) { statusBarTopPx.toDp() }
    // Example: a maxHeight of 800dp with a 24dp status bar gives 760dp minus 24dp minus the s2
    // spacing token.
    val pluginSelectionSheetHeight = maxHeight * 0.95f - statusBarTopDp - CozeTokens.Spacing.s2
    val pluginSelectionScrimColor = CozeTokens.Palette.Alpha.black60
    // Scrolling, padding, bottom safe area and keyboard tracking are switched off, which leaves
    // the layout to panelContent.
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        panelHeight = BasicPanelHeight.Fixed(pluginSelectionSheetHeight),
        backgroundColor = CozeTheme.colorScheme.bg2,
        contentScrollable = false,
        contentPadding = PaddingValues(0.dp),
        safeAreaBottom = 0.dp,
        cornerRadius = CozeTokens.Spacing.app(18),
        scrimColor = pluginSelectionScrimColor,
        listenKeyboard = false,
        onBackPressed = onBackRequest,
        content = { panelContent() }
    )
}

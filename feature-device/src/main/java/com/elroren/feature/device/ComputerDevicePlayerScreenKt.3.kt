package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * A floating vertical action bar docked to state.side. When state.collapsed is true, it renders as
 * an edge tab instead.
 */
@Composable
private fun FloatingToolbar(
    state: ComputerPlayerToolbarState,
    interactionMode: ComputerViewportInteractionMode,
    onPointerMode: () -> Unit,
    onKeyboard: () -> Unit,
    onPaste: () -> Unit,
    onToggleSide: () -> Unit,
    onToggleCollapsed: () -> Unit,
    modifier: Modifier,
) {
    // Collapsed: a small tab at the screen edge that expands the toolbar when clicked.
    if (state.collapsed) {
        Box(
            modifier = modifier
                .size(CozeTokens.Spacing.s10, CozeTokens.Spacing.s12)
                .background(
                    color = ComputerToolbarCollapsedBackground,
                    shape = if (state.side == ComputerPlayerToolbarSide.Left) {
                        // The tab sits flush against the side it is docked to, so only the two
                        // corners facing into the screen are rounded. Right-docked mirrors this.
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = CozeTokens.Radius.roundedMd,
                            bottomEnd = CozeTokens.Radius.roundedMd,
                            bottomStart = 0.dp,
                        )
                    } else {
                        RoundedCornerShape(
                            topStart = CozeTokens.Radius.roundedMd,
                            topEnd = 0.dp,
                            bottomEnd = 0.dp,
                            bottomStart = CozeTokens.Radius.roundedMd,
                        )
                    },
                )
                .padding(
                    start = if (state.side == ComputerPlayerToolbarSide.Right) CozeTokens.Spacing.s2 else CozeTokens.Spacing.s0,
                    top = 0.dp,
                    end = if (state.side == ComputerPlayerToolbarSide.Left) CozeTokens.Spacing.s2 else CozeTokens.Spacing.s0,
                    bottom = 0.dp,
                )
                .cozeClickable(onClick = onToggleCollapsed),
            contentAlignment = if (state.side == ComputerPlayerToolbarSide.Left) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            Icon(
                imageVector = if (state.side == ComputerPlayerToolbarSide.Left) CozeIcons.chevronLast else CozeIcons.chevronFirst,
                contentDescription = "展开工具栏",
                modifier = Modifier.size(CozeTokens.Spacing.app(18)),
                tint = CozeTokens.Palette.Text.text2,
            )
        }
        // Returns early so that a collapsed toolbar draws only the tab and none of the action
        // buttons.
        return
    }

    Column(
        modifier = modifier
            .background(
                color = CozeTokens.Palette.Alpha.black40,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            .padding(CozeTokens.Spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The label follows the current interaction mode. The button is shown as selected only
        // while the mode is Viewport.
        ToolbarIcon(CozeIcons.move, onPointerMode, interactionMode.feedbackText, interactionMode == ComputerViewportInteractionMode.Viewport)
        ToolbarIcon(CozeIcons.keyboard, onKeyboard, "键盘")
        ToolbarIcon(CozeIcons.copy, onPaste, "粘贴")
        // A thin divider separates the input actions above it from the side toggle below it.
        Box(
            modifier = Modifier
                .width(CozeTokens.Spacing.app(14))
                .height(CozeTokens.Spacing.app(1))
                .background(CozeTokens.Palette.Alpha.white80),
        )
        ToolbarIcon(
            if (state.side == ComputerPlayerToolbarSide.Left) CozeIcons.chevronFirst else CozeIcons.chevronLast,
            onToggleSide,
            "折叠工具栏",
        )
    }
}

@Composable
private fun HeaderIconActionButton(
    icon: ImageVector,
    disabled: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.s8)
            .background(
                color = CozeTokens.Palette.Alpha.white90,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            .cozeClickable(enabled = !disabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = "更多操作",
            modifier = Modifier.size(CozeTokens.Spacing.app(14)),
            tint = CozeTokens.Palette.Alpha.white10,
        )
    }
}

private val ComputerToolbarCollapsedBackground = Color(0xFFC9C7C3)
